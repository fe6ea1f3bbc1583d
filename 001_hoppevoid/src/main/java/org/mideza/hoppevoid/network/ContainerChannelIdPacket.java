/*
 * Carries a short channel id, a back-button flag and a right padding to the client, where the
 * handler stores them as pending values in ContainerChannelIdClient. encode and the buffer
 * constructor handle the three fields in the same order, with the id limited to 6 characters on
 * both sides.
 */
package org.mideza.hoppevoid.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.mideza.hoppevoid.client.ContainerChannelIdClient;

/**
 * Packet to send container channel ID information from server to client
 */
public class ContainerChannelIdPacket {
    private final String shortId;
    private final boolean showBackButton;
    private final int rightPadding;

    /**
     * Derives padding from the flag: 20 with a back button, 5 without.
     */
    public ContainerChannelIdPacket(String shortId, boolean showBackButton) {
        this(shortId, showBackButton, showBackButton ? 20 : 5);
    }

    public ContainerChannelIdPacket(String shortId, boolean showBackButton, int rightPadding) {
        this.shortId = shortId;
        this.showBackButton = showBackButton;
        this.rightPadding = rightPadding;
    }

    public ContainerChannelIdPacket(FriendlyByteBuf buf) {
        // The 6 here must match the 6 in encode, and the fields must be read in the order they are
        // written.
        this.shortId = buf.m_130136_(6);
        this.showBackButton = buf.readBoolean();
        this.rightPadding = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(shortId, 6);
        buf.writeBoolean(showBackButton);
        buf.m_130130_(rightPadding);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Only handle on client side
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ContainerChannelIdClient.setPendingShortId(shortId, showBackButton, rightPadding);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
