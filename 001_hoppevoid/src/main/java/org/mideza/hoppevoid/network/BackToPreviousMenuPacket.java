/*
 * A packet with no payload whose handler, on the main thread, asks PouchMenuContexts to reopen the
 * sending player's previous menu.
 */
package org.mideza.hoppevoid.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.mideza.hoppevoid.server.PouchMenuContexts;

public class BackToPreviousMenuPacket {
    public BackToPreviousMenuPacket() {
    }

    public BackToPreviousMenuPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender() is null when the packet is handled on the client, so the request is
            // dropped there.
            if (player != null) {
                PouchMenuContexts.openPrevious(player);
            }
        });
        // Marked handled straight away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
