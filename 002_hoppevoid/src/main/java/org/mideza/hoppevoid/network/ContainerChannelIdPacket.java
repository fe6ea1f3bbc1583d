/*
 * Tells the client which channel a just-opened container shows, along with layout flags for that
 * screen. The server sends it before it opens a menu. On the client thread, the handler stores the
 * values as pending through ContainerChannelIdClient. Every constructor goes through the compact
 * constructor, so shortId always ends up at most six characters long with no hyphens.
 */
package org.mideza.hoppevoid.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.mideza.hoppevoid.client.ContainerChannelIdClient;

/** 容器 UI 渠道 ID：服务端打开 GUI 后同步给客户端。 */
public record ContainerChannelIdPacket(String shortId, boolean showBackButton, int rightPadding, boolean showPouchDepositLockButton, boolean pouchDepositLocked) implements CustomPacketPayload {
    public static final Type<ContainerChannelIdPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ender_logistics_network", "container_channel_id"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ContainerChannelIdPacket> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ContainerChannelIdPacket decode(RegistryFriendlyByteBuf buf) {
            // Read order mirrors encode: id, back-button flag, padding, lock-button flag, lock
            // state.
            return new ContainerChannelIdPacket(buf.readUtf(36), buf.readBoolean(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ContainerChannelIdPacket packet) {
            // Encoding caps the string at six characters, which a normalized shortId always fits.
            // Decoding accepts up to 36.
            buf.writeUtf(packet.shortId, 6);
            buf.writeBoolean(packet.showBackButton);
            buf.writeVarInt(packet.rightPadding);
            buf.writeBoolean(packet.showPouchDepositLockButton);
            buf.writeBoolean(packet.pouchDepositLocked);
        }
    };

    public ContainerChannelIdPacket {
        shortId = normalizeShortId(shortId);
    }

    public ContainerChannelIdPacket(String shortId, boolean showBackButton) {
        // Right padding defaults to 20 when a back button is shown and to 5 otherwise. The pouch
        // lock button is hidden and unlocked.
        this(shortId, showBackButton, showBackButton ? 20 : 5, false, false);
    }

    public ContainerChannelIdPacket(String shortId, boolean showBackButton, int rightPadding) {
        this(shortId, showBackButton, rightPadding, false, false);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Removes hyphens and then truncates. For example, a1b2-c3d4 becomes a1b2c3d4 and then a1b2c3.
     * Null or empty input gives an empty string.
     */
    private static String normalizeShortId(String shortId) {
        if (shortId == null || shortId.isEmpty()) return "";
        String normalized = shortId.replace("-", "");
        return normalized.length() > 6 ? normalized.substring(0, 6) : normalized;
    }

    public static void handle(ContainerChannelIdPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> ContainerChannelIdClient.setPendingShortId(packet.shortId, packet.showBackButton, packet.rightPadding, packet.showPouchDepositLockButton, packet.pouchDepositLocked));
    }
}
