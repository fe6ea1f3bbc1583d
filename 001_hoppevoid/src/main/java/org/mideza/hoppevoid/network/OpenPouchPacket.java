/*
 * Opens the storage behind an ender pouch for the sending player on the server. The handler looks
 * for the pouch first in the Curios slot when that mod is loaded, then in main hand and off hand
 * unless equippedOnly is set. The pouch's channel id then picks the view: the player's ender chest
 * when there is no id or the channel is gone, otherwise a ChestMenu with row count 1 over the
 * channel's ChannelContainer. State is recorded through PouchMenuContexts before each open, and
 * for a channel the short id is sent to the client first.
 */
package org.mideza.hoppevoid.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.compat.CuriosHelper;
import org.mideza.hoppevoid.server.PouchMenuContexts;
import org.mideza.hoppevoid.storage.ChannelContainer;
import org.mideza.hoppevoid.storage.ModStorage;

public class OpenPouchPacket {
    /**
     * True when only the equipped pouch may be used; the hands are then not searched.
     */
    private final boolean equippedOnly;

    public OpenPouchPacket() {
        this(false);
    }

    public OpenPouchPacket(boolean equippedOnly) {
        this.equippedOnly = equippedOnly;
    }

    public OpenPouchPacket(FriendlyByteBuf buf) {
        // An empty payload reads as false, so a packet with no bytes still decodes.
        this.equippedOnly = buf.readableBytes() > 0 && buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(equippedOnly);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // Try Curios slot first
            ItemStack pouch = ItemStack.f_41583_;
            if (CuriosHelper.isCuriosLoaded()) {
                pouch = CuriosHelper.getEquippedPouch(player);
            }

            // Fallback to hands
            if (!equippedOnly && pouch.m_41619_() && player.m_21205_().m_41720_() instanceof EnderPouchItem) {
                pouch = player.m_21205_();
            }
            if (!equippedOnly && pouch.m_41619_() && player.m_21206_().m_41720_() instanceof EnderPouchItem) {
                pouch = player.m_21206_();
            }

            // The Curios result is not type-checked above, so this item check covers it too.
            if (pouch.m_41619_() || !(pouch.m_41720_() instanceof EnderPouchItem)) return;
            // Only the hand path clears the storage switch; the equipped path remembers and syncs
            // it further down.
            if (!equippedOnly) {
                PouchMenuContexts.clearStorageSwitch(player);
            }

            String channelId = EnderPouchItem.getChannelId(pouch);
            if (channelId == null || channelId.isEmpty()) {
                if (Config.enderPouchChestEnabled) {
                    // In equipped mode the open is abandoned when remembering the storage returns
                    // false.
                    if (equippedOnly
                            && !PouchMenuContexts.rememberStorageBeforeOpeningPouch(player)) {
                        return;
                    }
                    // Если канала нет - открываем свой Ender сундук (если включено в конфиге)
                    PouchMenuContexts.rememberPreviousBeforeOpeningPouchEnderChest(player);
                    openEnderChestIfEnabled(player);
                } else {
                    player.m_213846_(Component.m_237115_("message.hoppervoid.ender_pouch_chest_disabled"));
                }
                return;
            }

            // Проверяем, что канал еще существует в хранилище
            if (!ModStorage.exists(player.m_284548_(), channelId)) {
                // Канал был стерт - очищаем тег
                EnderPouchItem.clearChannel(pouch);
                EnderPouchItem.setModeToEnder(pouch);
                player.m_213846_(Component.m_237115_("message.hoppervoid.channel_lost_resetting_pouch"));
                // Открываем свой Ender сундук (если включено в конфиге)
                PouchMenuContexts.rememberPreviousBeforeOpeningPouchEnderChest(player);
                openEnderChestIfEnabled(player);
                return;
            }

            ChannelContainer container = ModStorage.getChannelStorage(player.m_284548_(), channelId);
            // Mirrors the lost-channel branch but opens the ender chest directly. This skips the
            // config check and the syncEnderChestState call that openEnderChestIfEnabled makes.
            if (container == null) {
                // Этого не должно произойти, но на всякий случай очищаем канал
                EnderPouchItem.clearChannel(pouch);
                EnderPouchItem.setModeToEnder(pouch);
                player.m_213846_(Component.m_237115_("message.hoppervoid.channel_lost_resetting_pouch"));
                PouchMenuContexts.rememberPreviousBeforeOpeningPouchEnderChest(player);
                player.m_5893_(new SimpleMenuProvider((id, playerInv, p) ->
                    ChestMenu.m_39237_(id, playerInv, player.m_36327_()),
                    Component.m_237115_("container.enderchest")));
                return;
            }
            
            // Отправляем информацию о коротком ID канала для специального тайтла
            String shortId = EnderPouchItem.getShortChannelId(channelId);
            // Отправляем информацию о коротком ID канала (без кнопки Back)
            ModNetwork.sendToPlayer(player, new ContainerChannelIdPacket(shortId, false, 5));
            
            // In equipped mode the storage must be remembered first; only then is the switch state
            // synced with true. A false return stops here, after the id packet has gone out.
            if (equippedOnly) {
                if (!PouchMenuContexts.rememberStorageBeforeOpeningPouch(player)) {
                    return;
                }
                PouchMenuContexts.syncStorageSwitchState(player, true);
            }
            player.m_5893_(new SimpleMenuProvider((id, playerInv, p) ->
                new ChestMenu(MenuType.f_39957_, id, playerInv, container, 1),
                Component.m_237115_("item.hoppervoid.ender_pouch")));
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Checks the config itself, since the lost-channel branch calls it without checking first.
     * When the config is off, the player gets the disabled message instead.
     */
    private static void openEnderChestIfEnabled(ServerPlayer player) {
        if (Config.enderPouchChestEnabled) {
            PouchMenuContexts.syncEnderChestState(player);
            player.m_5893_(new SimpleMenuProvider((id, playerInv, p) ->
                ChestMenu.m_39237_(id, playerInv, player.m_36327_()),
                Component.m_237115_("container.enderchest")));
        } else {
            player.m_213846_(Component.m_237115_("message.hoppervoid.ender_pouch_chest_disabled"));
        }
    }
}
