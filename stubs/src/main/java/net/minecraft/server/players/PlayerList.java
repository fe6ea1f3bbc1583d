// Stand-in for Minecraft 1.20.1 net.minecraft.server.players.PlayerList (the game cannot be had here).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    // A player joins: a new ServerPlayer at the overworld spawn.
    public ServerPlayer login(String name) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, Player.offlineUUID(name), name);
        level.addPlayer(player);
        players.add(player);
        return player;
    }

    // PlayerList.respawn: a new ServerPlayer replaces the old one (Clone event from restoreFrom, then the respawn event).
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_284548_().removePlayer(old);
        old.m_146870_();
        // Always the overworld here; the game respawns in the player's own respawn dimension and
        // position.
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_20148_(), old.m_6302_());
        player.m_9015_(old, keepEverything);
        level.addPlayer(player);
        players.add(player);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.serverPlayer() == old) mc.respawnServerPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
        return player;
    }
}
