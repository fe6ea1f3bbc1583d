/*
 * Opens an ender pouch's storage on the server thread for the player who asked. handle finds the
 * pouch and reads its channel id. It then opens that channel's container as a one-row chest, or
 * falls back to the player's vanilla ender chest through openEnderChestIfEnabled. Before either
 * menu opens, a ContainerChannelIdPacket is sent so the client screen gets its channel and layout.
 * A pouch whose channel no longer exists is reset to ender mode before the fallback runs.
 */
package org.mideza.hoppevoid.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.compat.CuriosHelper;
import org.mideza.hoppevoid.menu.EnderChestPouchMenu;
import org.mideza.hoppevoid.storage.ChannelContainer;
import org.mideza.hoppevoid.storage.ModStorage;

/** 客户端→服务端：请求打开末影袋菜单。 */
public record OpenPouchPacket() implements CustomPacketPayload {
    public static final OpenPouchPacket INSTANCE = new OpenPouchPacket();
    public static final Type<OpenPouchPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ender_logistics_network", "open_pouch"));

    /**
     * The payload has no fields, so the unit codec writes nothing and always decodes to INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenPouchPacket> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenPouchPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ItemStack pouch = ItemStack.EMPTY;
                // The search order is a Curios-equipped pouch first, then the main hand, then the
                // off hand. The first match found wins.
                if (CuriosHelper.isCuriosLoaded()) pouch = CuriosHelper.getEquippedPouch(player);
                if (pouch.isEmpty()) {
                    ItemStack mainHand = player.getMainHandItem();
                    if (mainHand.getItem() instanceof EnderPouchItem) pouch = mainHand;
                }
                if (pouch.isEmpty()) {
                    ItemStack offHand = player.getOffhandItem();
                    if (offHand.getItem() instanceof EnderPouchItem) pouch = offHand;
                }
                if (pouch.isEmpty() || !(pouch.getItem() instanceof EnderPouchItem)) return;
                String channelId = EnderPouchItem.getChannelId(pouch);
                // A pouch with no channel goes straight to the ender chest fallback.
                if (channelId == null || channelId.isEmpty()) {
                    openEnderChestIfEnabled(player);
                    return;
                }
                // A removed channel leaves the pouch pointing at nothing. Its link is cleared and
                // its mode switched, then the player is told and the ender chest fallback runs.
                if (!ModStorage.exists(player.serverLevel(), channelId)) {
                    EnderPouchItem.clearChannel(pouch);
                    EnderPouchItem.setModeToEnder(pouch);
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.channel_lost_resetting_pouch"));
                    openEnderChestIfEnabled(player);
                    return;
                }
                ChannelContainer container = ModStorage.getChannelStorage(player.serverLevel(), channelId);
                // The same reset applies when the storage lookup returns null even though the
                // existence check passed.
                if (container == null) {
                    EnderPouchItem.clearChannel(pouch);
                    EnderPouchItem.setModeToEnder(pouch);
                    player.sendSystemMessage(Component.translatable("message.ender_logistics_network.channel_lost_resetting_pouch"));
                    openEnderChestIfEnabled(player);
                    return;
                }
                String shortId = EnderPouchItem.getShortChannelId(channelId);
                // The id packet is sent before openMenu. Padding 20 matches the default for a
                // shown back button.
                ModNetwork.sendToPlayer(player, new ContainerChannelIdPacket(shortId, true, 20));
                // Opens a 9x1 chest menu with one row, backed directly by the channel container.
                player.openMenu(new SimpleMenuProvider((id, playerInv, p) -> new ChestMenu(MenuType.GENERIC_9x1, id, playerInv, container, 1), Component.translatable("item.ender_logistics_network.ender_pouch")));
            }
        });
    }

    private static void openEnderChestIfEnabled(ServerPlayer player) {
        // When the config flag is off, the player only gets a message and no menu opens.
        if (!Config.enderPouchChestEnabled) {
            player.sendSystemMessage(Component.translatable("message.ender_logistics_network.ender_pouch_chest_disabled"));
            return;
        }
        // Sends an empty id, a back button, padding 34, and the lock button shown in its locked
        // state.
        ModNetwork.sendToPlayer(player, new ContainerChannelIdPacket("", true, 34, true, true));
        player.openMenu(new SimpleMenuProvider((id, playerInv, p) -> new EnderChestPouchMenu(id, playerInv, player.getEnderChestInventory(), true), Component.translatable("container.enderchest")));
    }
}
