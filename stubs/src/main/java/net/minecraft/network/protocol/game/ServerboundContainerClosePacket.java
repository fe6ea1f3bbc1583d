// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ServerboundContainerClosePacket (the game cannot be had here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public record ServerboundContainerClosePacket(int containerId) implements Packet<ServerGamePacketListener> {
    @Override
    public void applyOnServer(ServerPlayer player) { player.m_9230_(); }
}
