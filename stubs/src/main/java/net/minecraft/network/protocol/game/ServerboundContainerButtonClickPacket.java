// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket (the game cannot be had here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record ServerboundContainerButtonClickPacket(int containerId, int buttonId) implements Packet<ServerGamePacketListener> {
    @Override
    public void applyOnServer(ServerPlayer player) {
        AbstractContainerMenu menu = player.f_36096_;
        // Minecraft also ignores this packet from a spectator; this stub has no such check.
        if (menu.f_38840_ == containerId && menu.m_6875_(player) && menu.m_6366_(player, buttonId)) menu.m_38946_();
    }
}
