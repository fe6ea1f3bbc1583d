/*
 * Lets the client switch the deposit lock of an open ender chest pouch menu on the server. The
 * packet names the menu by containerId and carries the new lock state. handle applies it on the
 * server thread only when the player's current menu is an EnderChestPouchMenu with that same id.
 */
package org.mideza.hoppevoid.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.mideza.hoppevoid.menu.EnderChestPouchMenu;

public record SetEnderChestPouchLockPacket(int containerId, boolean locked) implements CustomPacketPayload {
    public static final Type<SetEnderChestPouchLockPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ender_logistics_network", "set_ender_chest_pouch_lock"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SetEnderChestPouchLockPacket> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SetEnderChestPouchLockPacket decode(RegistryFriendlyByteBuf buf) {
            // Read order mirrors encode: container id, then the lock flag.
            return new SetEnderChestPouchLockPacket(buf.readVarInt(), buf.readBoolean());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, SetEnderChestPouchLockPacket packet) {
            buf.writeVarInt(packet.containerId);
            buf.writeBoolean(packet.locked);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SetEnderChestPouchLockPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            AbstractContainerMenu currentMenu = player.containerMenu;
            // Matching the id drops packets that arrive after the player closed or switched menus,
            // so the flag never lands on a different menu.
            if (!(currentMenu instanceof EnderChestPouchMenu menu) || currentMenu.containerId != packet.containerId) return;
            menu.setPouchDepositLocked(packet.locked);
        });
    }
}
