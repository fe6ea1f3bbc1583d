// Stand-in for Forge 47 net.minecraftforge.client.event.ClientPlayerNetworkEvent (the game cannot be had here).
package net.minecraftforge.client.event;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    private final Connection connection;

    /**
     * Drops gameMode and player, unlike Forge, whose event keeps them for getMultiPlayerGameMode
     * and getPlayer.
     */
    protected ClientPlayerNetworkEvent(MultiPlayerGameMode gameMode, LocalPlayer player, Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() { return connection; }

    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(MultiPlayerGameMode gameMode, LocalPlayer player, Connection connection) { super(gameMode, player, connection); }
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(@Nullable MultiPlayerGameMode gameMode, @Nullable LocalPlayer player, @Nullable Connection connection) { super(gameMode, player, connection); }
    }
}
