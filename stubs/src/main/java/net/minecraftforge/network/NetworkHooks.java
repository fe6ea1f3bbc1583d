// Stand-in for Forge 47 net.minecraftforge.network.NetworkHooks (the game cannot be had here).
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buf -> { });
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        player.m_9230_();
        int id = player.nextContainerCounter();
        ByteBuf raw = Unpooled.buffer();
        extraDataWriter.accept(new FriendlyByteBuf(raw));
        byte[] extra = new byte[raw.readableBytes()];
        raw.getBytes(raw.readerIndex(), extra);
        if (extra.length > 32600) throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extra.length + " bytes");
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        player.f_36096_ = menu;
        Minecraft mc = Minecraft.m_91087_();
        // Instead of sending Forge's open-screen packet, the menu is opened directly on the one
        // local client, and only if this player is that client's.
        if (mc.serverPlayer() == player) {
            mc.openMenuFromServer(id, menu.m_6772_(), provider.m_5446_(), new FriendlyByteBuf(Unpooled.wrappedBuffer(extra)));
        }
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
    }
}
