// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.Packet (the game cannot be had here).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;
import net.minecraft.server.level.ServerPlayer;

public interface Packet<T extends PacketListener> {
    // Stand-in: what the server does when this client->server packet arrives from the given player.
    default void applyOnServer(ServerPlayer player) { }
}
