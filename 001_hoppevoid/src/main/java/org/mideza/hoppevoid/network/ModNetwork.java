/*
 * Creates the mod's single SimpleChannel, assigns packet ids to seven message classes in the order
 * register lists them, and offers helpers to send to the server or to one player. The two sides
 * accept each other only when both report the protocol string "1". Both sides must call register
 * before any sending. Since ids come from a counter, they match only when both register the same
 * classes in the same order.
 */
package org.mideza.hoppevoid.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Changing this string makes each side reject the other until both carry the same value.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("hoppervoid", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Starts at 0, so the seven messages get ids 0 to 6 in listing order, from OpenPouchPacket at
     * 0 to OpenInventoryScreenPacket at 6.
     */
    private static int packetId = 0;

    public static void register() {
        // Each handler is registered through consumerMainThread, so the channel runs it on the
        // main thread.
        INSTANCE.messageBuilder(OpenPouchPacket.class, packetId++)
                .encoder(OpenPouchPacket::toBytes)
                .decoder(OpenPouchPacket::new)
                .consumerMainThread(OpenPouchPacket::handle)
                .add();

        INSTANCE.messageBuilder(BundleScrollPacket.class, packetId++)
                .encoder(BundleScrollPacket::encode)
                .decoder(BundleScrollPacket::decode)
                .consumerMainThread(BundleScrollPacket::handle)
                .add();

        INSTANCE.messageBuilder(ContainerChannelIdPacket.class, packetId++)
                .encoder(ContainerChannelIdPacket::encode)
                .decoder(ContainerChannelIdPacket::new)
                .consumerMainThread(ContainerChannelIdPacket::handle)
                .add();

        INSTANCE.messageBuilder(BackToPreviousMenuPacket.class, packetId++)
                .encoder(BackToPreviousMenuPacket::encode)
                .decoder(BackToPreviousMenuPacket::new)
                .consumerMainThread(BackToPreviousMenuPacket::handle)
                .add();

        INSTANCE.messageBuilder(OpenStoredContainerPacket.class, packetId++)
                .encoder(OpenStoredContainerPacket::encode)
                .decoder(OpenStoredContainerPacket::new)
                .consumerMainThread(OpenStoredContainerPacket::handle)
                .add();

        INSTANCE.messageBuilder(PouchUiStatePacket.class, packetId++)
                .encoder(PouchUiStatePacket::encode)
                .decoder(PouchUiStatePacket::new)
                .consumerMainThread(PouchUiStatePacket::handle)
                .add();

        INSTANCE.messageBuilder(OpenInventoryScreenPacket.class, packetId++)
                .encoder(OpenInventoryScreenPacket::encode)
                .decoder(OpenInventoryScreenPacket::new)
                .consumerMainThread(OpenInventoryScreenPacket::handle)
                .add();
    }

    public static void sendOpenPouchToServer() {
        // The no-argument form writes equippedOnly as false, so the server may fall back to the
        // hands.
        INSTANCE.send(PacketDistributor.SERVER.noArg(), new OpenPouchPacket());
    }

    public static void sendOpenEquippedPouchToServer() {
        // Same packet with equippedOnly true, so the server skips the hand fallbacks and remembers
        // storage state first.
        INSTANCE.send(PacketDistributor.SERVER.noArg(), new OpenPouchPacket(true));
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(ServerPlayer player, MSG message) {
        // Targets only the given player's connection.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
