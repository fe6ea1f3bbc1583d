/*
 * Keeps channel-less Ender pouches from being moved into an ender chest opened through a pouch, by
 * screening outgoing container clicks on the client. A Netty handler is added to the connection
 * pipeline at login and removed at logout. It compares each outgoing click packet with a snapshot
 * of the menu: the slot stacks, the carried stack, which slots belong to the chest, and the
 * container id. A blocked click is never sent, and the menu is rolled back to the snapshot on the
 * client thread; a click that passes refreshes the snapshot. The snapshot lives in volatile static
 * fields because the network event loop reads it and client-thread tasks write it.
 */
package org.mideza.hoppevoid.client;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.mideza.hoppevoid.Item.EnderPouchItem;

@Mod.EventBusSubscriber(modid = "hoppervoid", value = Dist.CLIENT)
public final class PouchContainerClickBlocker {
    /**
     * The handler is looked up by this name, so install never adds it twice and logout can find it
     * to remove it.
     */
    private static final String HANDLER_NAME = "hoppervoid_pouch_container_click_blocker";
    /**
     * Stacks in menu slot order, so a packet's slot number indexes straight into this list.
     */
    private static volatile List<ItemStack> lastSlotSnapshot = List.of();
    private static volatile ItemStack lastCarriedSnapshot = ItemStack.f_41583_;
    /**
     * True for each slot not backed by the player Inventory, indexed like lastSlotSnapshot.
     */
    private static volatile boolean[] lastEnderChestSlots = new boolean[0];
    private static volatile int lastContainerId = -1;
    /**
     * Stays false until a protected screen is captured; while false, shouldBlockPacket lets every
     * click through.
     */
    private static volatile boolean protectedSnapshotActive;

    private PouchContainerClickBlocker() {
    }

    @SubscribeEvent
    public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        install(event.getConnection());
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        Connection connection = event.getConnection();
        if (connection != null && connection.channel() != null) {
            // Pipeline edits run on the channel's event loop, as in install. Netty's remove by
            // name throws when the handler is absent, hence the check.
            connection.channel().eventLoop().execute(() -> {
                ChannelPipeline pipeline = connection.channel().pipeline();
                if (pipeline.get(HANDLER_NAME) != null) {
                    pipeline.remove(HANDLER_NAME);
                }
            });
        }
        // The snapshot is cleared at once on the caller's thread, not on the event loop.
        clearSnapshot();
    }

    /**
     * Any other screen clears the snapshot, so data from an earlier menu can never block clicks in
     * a new one.
     */
    public static void captureMenuSnapshot(AbstractContainerScreen<?> screen) {
        if (!isProtectedEnderChestScreen(screen)) {
            clearSnapshot();
            return;
        }
        captureMenuSnapshot(screen.m_6262_());
    }

    private static void install(Connection connection) {
        if (connection == null || connection.channel() == null) {
            return;
        }
        // The check and the add run together on the event loop, so two installs cannot both add
        // the handler.
        connection.channel().eventLoop().execute(() -> {
            ChannelPipeline pipeline = connection.channel().pipeline();
            if (pipeline.get(HANDLER_NAME) != null) {
                return;
            }

            // Drops outgoing clicks that would move an unbound pouch into the ender chest
            // and rolls the client-side menu back to the last known state.
            pipeline.addLast(HANDLER_NAME, new ChannelDuplexHandler() {
                @Override
                public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
                    // The promise is completed as if the write succeeded, although nothing is
                    // sent. The rollback is queued on the client thread because the menu belongs
                    // to that thread.
                    if (msg instanceof ServerboundContainerClickPacket packet && shouldBlockPacket(packet)) {
                        Minecraft.m_91087_().execute(PouchContainerClickBlocker::restoreSnapshot);
                        promise.setSuccess();
                        return;
                    }

                    super.write(ctx, msg, promise);
                    if (msg instanceof ServerboundContainerClickPacket) {
                        // Runs only after the packet has been passed down the pipeline, so the
                        // next click is judged against the menu as it stands when this task runs.
                        Minecraft.m_91087_().execute(PouchContainerClickBlocker::captureCurrentScreenSnapshot);
                    }
                }
            });
        });
    }

    private static void captureCurrentScreenSnapshot() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof AbstractContainerScreen<?> screen) {
            captureMenuSnapshot(screen);
        }
    }

    private static boolean shouldBlockPacket(ServerboundContainerClickPacket packet) {
        boolean[] enderChestSlots = lastEnderChestSlots;
        // The array is read into a local once, so every check below uses the same capture even if
        // a new snapshot is published meanwhile.
        if (!protectedSnapshotActive || !EnderPouchProtectionConfig.isEnabled() || packet.m_133959_() != lastContainerId || enderChestSlots.length == 0) {
            return false;
        }

        if (isProtectedPlayerInventoryQuickMove(packet, enderChestSlots)) {
            return true;
        }

        boolean protectedPouchAddedToEnderChest = false;
        boolean protectedPouchRemovedFromPlayerInventory = false;
        for (Int2ObjectMap.Entry<ItemStack> entry : packet.m_179582_().int2ObjectEntrySet()) {
            int slotIndex = entry.getIntKey();
            // Example: the packet says chest slot 5 now holds an unbound pouch, and the snapshot
            // had none there, so this counts as adding one. A pouch already at that slot in the
            // snapshot does not count.
            if (slotIndex >= 0
                && slotIndex < enderChestSlots.length
                && enderChestSlots[slotIndex]
                && isProtectedPouch(entry.getValue())
                && !isProtectedPouchAtSnapshotSlot(slotIndex)) {
                protectedPouchAddedToEnderChest = true;
            }
            if (isProtectedPlayerInventoryRemoval(slotIndex, entry.getValue(), enderChestSlots)) {
                protectedPouchRemovedFromPlayerInventory = true;
            }
        }
        // A pouch taken out of the player inventory only counts if it ends up on the cursor.
        return protectedPouchAddedToEnderChest
            || (protectedPouchRemovedFromPlayerInventory && isProtectedPouch(packet.m_179581_()));
    }

    /**
     * A shift-click is judged by the slot clicked, because its changed-slot entries need not show
     * the pouch. It blocks when that slot is a player slot and the snapshot has an unbound pouch
     * there.
     */
    private static boolean isProtectedPlayerInventoryQuickMove(ServerboundContainerClickPacket packet, boolean[] enderChestSlots) {
        if (packet.m_133966_() != ClickType.QUICK_MOVE) {
            return false;
        }

        int slotIndex = packet.m_133962_();
        List<ItemStack> snapshot = lastSlotSnapshot;
        // Both bounds are checked because the packet's slot number may fall outside either list.
        return slotIndex >= 0
            && slotIndex < enderChestSlots.length
            && slotIndex < snapshot.size()
            && !enderChestSlots[slotIndex]
            && isProtectedPouch(snapshot.get(slotIndex));
    }

    /**
     * True when a player slot held an unbound pouch in the snapshot and the packet reports a stack
     * there that differs by ItemStack.m_41728_.
     */
    private static boolean isProtectedPlayerInventoryRemoval(int slotIndex, ItemStack changedStack, boolean[] enderChestSlots) {
        List<ItemStack> snapshot = lastSlotSnapshot;
        return slotIndex >= 0
            && slotIndex < enderChestSlots.length
            && slotIndex < snapshot.size()
            && !enderChestSlots[slotIndex]
            && isProtectedPouch(snapshot.get(slotIndex))
            && !ItemStack.m_41728_(snapshot.get(slotIndex), changedStack);
    }

    private static boolean isProtectedPouchAtSnapshotSlot(int slotIndex) {
        List<ItemStack> snapshot = lastSlotSnapshot;
        return slotIndex >= 0 && slotIndex < snapshot.size() && isProtectedPouch(snapshot.get(slotIndex));
    }

    /**
     * The list and the array are fully built before either field is assigned, so a reader never
     * sees a half-filled snapshot.
     */
    private static void captureMenuSnapshot(AbstractContainerMenu menu) {
        List<ItemStack> snapshot = new ArrayList<>(menu.f_38839_.size());
        boolean[] enderChestSlots = new boolean[menu.f_38839_.size()];
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            Slot slot = menu.f_38839_.get(i);
            snapshot.add(slot.m_7993_().m_41777_());
            enderChestSlots[i] = isEnderChestSlot(slot);
        }
        lastSlotSnapshot = snapshot;
        lastCarriedSnapshot = menu.m_142621_().m_41777_();
        lastEnderChestSlots = enderChestSlots;
        lastContainerId = menu.f_38840_;
        protectedSnapshotActive = true;
    }

    private static void restoreSnapshot() {
        Minecraft mc = Minecraft.m_91087_();
        if (!(mc.f_91080_ instanceof AbstractContainerScreen<?> screen)) {
            clearSnapshot();
            return;
        }

        AbstractContainerMenu menu = screen.m_6262_();
        // A different container id or slot count means the indexes no longer line up, so the
        // snapshot is dropped rather than applied.
        if (menu.f_38840_ != lastContainerId || lastSlotSnapshot.size() != menu.f_38839_.size()) {
            clearSnapshot();
            return;
        }

        for (int i = 0; i < lastSlotSnapshot.size(); i++) {
            menu.m_38853_(i).m_5852_(lastSlotSnapshot.get(i).m_41777_());
        }
        // The carried stack is restored as well, because a blocked pickup would otherwise leave
        // the pouch on the cursor on the client.
        menu.m_142503_(lastCarriedSnapshot.m_41777_());
    }

    private static void clearSnapshot() {
        lastSlotSnapshot = List.of();
        lastCarriedSnapshot = ItemStack.f_41583_;
        lastEnderChestSlots = new boolean[0];
        lastContainerId = -1;
        // With the flag false, shouldBlockPacket returns false before it reads any other field.
        protectedSnapshotActive = false;
    }

    /**
     * All three must hold: the UI state marks the ender chest as opened through a pouch,
     * protection is enabled, and the menu is a ChestMenu.
     */
    static boolean isProtectedEnderChestScreen(AbstractContainerScreen<?> screen) {
        return PouchUiStateClient.get(screen).enderChestViaPouch()
            && EnderPouchProtectionConfig.isEnabled()
            && screen.m_6262_() instanceof ChestMenu;
    }

    /**
     * Empty stacks and pouches with a channel are never protected.
     */
    static boolean isProtectedPouch(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof EnderPouchItem && !EnderPouchItem.hasChannel(stack);
    }

    static boolean isPlayerInventorySlot(Slot slot) {
        return slot.f_40218_ instanceof Inventory;
    }

    /**
     * Any slot not backed by the player Inventory counts as a chest slot; in a ChestMenu these are
     * the chest rows.
     */
    private static boolean isEnderChestSlot(Slot slot) {
        return !isPlayerInventorySlot(slot);
    }
}
