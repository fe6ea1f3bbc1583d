/*
 * A payload-free packet that, when handled on the client dist, runs
 * OpenInventoryScreenClient::open on the main thread. On a server it does nothing.
 */
package org.mideza.hoppevoid.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.mideza.hoppevoid.client.OpenInventoryScreenClient;

public class OpenInventoryScreenPacket {
    public OpenInventoryScreenPacket() {
    }

    public OpenInventoryScreenPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The supplier-of-a-method-reference form means OpenInventoryScreenClient is only loaded
        // when Dist.CLIENT is the running dist.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> OpenInventoryScreenClient::open));
        ctx.get().setPacketHandled(true);
    }
}
