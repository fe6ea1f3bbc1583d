/*
 * Registers the four custom payloads and provides typed send helpers for them. Three payloads
 * travel from client to server, and ContainerChannelIdPacket travels from server to client. Each
 * registration pairs a payload's type and codec with its static handle method.
 */
package org.mideza.hoppevoid.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** 自定义网络包注册。 */
public final class ModNetwork {
    /**
     * Version string under which every payload here is registered.
     */
    private static final String PROTOCOL_VERSION = "1";

    private ModNetwork() {}

    /**
     * Called with the RegisterPayloadHandlersEvent. A payload has no codec or handler unless it is
     * registered here.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToServer(OpenPouchPacket.TYPE, OpenPouchPacket.STREAM_CODEC, (payload, context) -> OpenPouchPacket.handle(payload, context));
        registrar.playToServer(BundleScrollPacket.TYPE, BundleScrollPacket.STREAM_CODEC, (payload, context) -> BundleScrollPacket.handle(payload, context));
        registrar.playToServer(SetEnderChestPouchLockPacket.TYPE, SetEnderChestPouchLockPacket.STREAM_CODEC, (payload, context) -> SetEnderChestPouchLockPacket.handle(payload, context));
        registrar.playToClient(ContainerChannelIdPacket.TYPE, ContainerChannelIdPacket.STREAM_CODEC, (payload, context) -> ContainerChannelIdPacket.handle(payload, context));
    }

    /**
     * Sends the shared empty instance, since OpenPouchPacket carries no data.
     */
    public static void sendOpenPouchToServer() {
        PacketDistributor.sendToServer(OpenPouchPacket.INSTANCE);
    }

    public static void sendToServer(BundleScrollPacket message) {
        PacketDistributor.sendToServer(message);
    }

    public static void sendToServer(SetEnderChestPouchLockPacket message) {
        PacketDistributor.sendToServer(message);
    }

    public static void sendToPlayer(ServerPlayer player, ContainerChannelIdPacket message) {
        PacketDistributor.sendToPlayer(player, message);
    }
}
