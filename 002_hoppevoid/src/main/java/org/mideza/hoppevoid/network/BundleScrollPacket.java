/*
 * Carries one mouse-wheel step for an advanced bundle from the client to the server and applies it
 * there. The client sends a menu slot index and a direction. handle runs on the server's main
 * thread through enqueueWork, checks the slot and the stack, and then rotates the bundle's
 * contents in place.
 */
package org.mideza.hoppevoid.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.mideza.hoppevoid.Item.AdvancedBundleItem;

/** 捆绑包滚轮：客户端→服务端。 */
public record BundleScrollPacket(int slotIndex, int direction) implements CustomPacketPayload {
    public static final Type<BundleScrollPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ender_logistics_network", "bundle_scroll"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BundleScrollPacket> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public BundleScrollPacket decode(RegistryFriendlyByteBuf buf) {
            // Fields are read in the same order encode writes them: slot index, then direction.
            return new BundleScrollPacket(buf.readVarInt(), buf.readVarInt());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, BundleScrollPacket packet) {
            buf.writeVarInt(packet.slotIndex);
            buf.writeVarInt(packet.direction);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BundleScrollPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            // The index comes from the client, so it is checked against the slots of the menu that
            // is open now. A negative or too-large value is dropped instead of throwing.
            if (packet.slotIndex < 0 || packet.slotIndex >= player.containerMenu.slots.size()) return;
            ItemStack stack = player.containerMenu.getSlot(packet.slotIndex).getItem();
            if (!(stack.getItem() instanceof AdvancedBundleItem)) return;
            // An empty bundle has nothing to rotate, so the packet is ignored.
            if (AdvancedBundleItem.getBundleContents(stack).isEmpty()) return;
            AdvancedBundleItem.rotateBundleContents(stack, packet.direction);
        });
    }
}
