// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer (the game cannot be had here).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

// A single-player style server: an overworld and a nether, a player list, commands; saved data lives under
// <gameDir>/world/<dimension>/data and is read back by the next server on the same game dir.
public class MinecraftServer implements CommandSource {
    private final Path gameDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final GameRules gameRules = new GameRules();
    private int tickCount;

    public MinecraftServer(Path gameDir) {
        this.gameDir = gameDir;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        // Unlike the game, no End level is created, so m_129880_ gives null for the End key.
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
    }

    public Path getWorldDir() { return gameDir.resolve("world"); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    @Nullable public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands m_129892_() { return commands; }
    public GameRules m_129900_() { return gameRules; }

    @Override public void m_213846_(Component message) { System.out.println(message.getString()); }

    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
    }

    public void save() {
        for (ServerLevel level : levels.values()) level.m_8895_().save();
    }
}
