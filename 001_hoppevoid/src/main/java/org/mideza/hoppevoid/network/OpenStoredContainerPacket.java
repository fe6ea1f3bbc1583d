/*
 * A payload-free packet whose handler queues PouchMenuContexts.openStoredStorage for the sending
 * player on the main thread. It does nothing when there is no sender. Encoding and the buffer
 * constructor are both empty, so every instance decodes the same.
 */
package org.mideza.hoppevoid.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.mideza.hoppevoid.server.PouchMenuContexts;

public class OpenStoredContainerPacket {
    public OpenStoredContainerPacket() {
    }

    public OpenStoredContainerPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                PouchMenuContexts.openStoredStorage(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
