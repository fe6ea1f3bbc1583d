/*
 * Tracks, per player, the block storage menu they opened, so that an equipped pouch UI can switch
 * between that storage, the pouch's channel container and the screen shown before. Forge handlers
 * record a pending context when a block is right-clicked, confirm it when a menu with non-player
 * slots opens, and clear it on close. Public methods called from other code save the current
 * context, reopen it and send UI state packets. All state is held in static maps and sets keyed by
 * player UUID, which the handlers and the nested records share.
 */
package org.mideza.hoppevoid.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.compat.CuriosHelper;
import org.mideza.hoppevoid.network.ContainerChannelIdPacket;
import org.mideza.hoppevoid.network.ModNetwork;
import org.mideza.hoppevoid.network.OpenInventoryScreenPacket;
import org.mideza.hoppevoid.network.PouchUiStatePacket;
import org.mideza.hoppevoid.storage.ChannelContainer;
import org.mideza.hoppevoid.storage.ModStorage;

@Mod.EventBusSubscriber(modid = "hoppervoid")
public final class PouchMenuContexts {
    /**
     * Compared with what player.m_20275_ returns for the block's centre; read as a squared
     * distance, 64 allows 8 blocks.
     */
    private static final double MAX_STORAGE_DISTANCE_SQR = 64.0D;
    /**
     * Screen that openPrevious reopens; written by rememberPreviousBeforeOpeningPouchEnderChest
     * and never removed by openPrevious itself.
     */
    private static final Map<UUID, PreviousMenuContext> PREVIOUS_MENUS = new HashMap<>();
    /**
     * Storage that the pouch UI switches back to; filled on a confirmed open while a pouch is
     * equipped, or by rememberStorageBeforeOpeningPouch.
     */
    private static final Map<UUID, StorageContext> STORAGE_CONTEXTS = new HashMap<>();
    /**
     * Last confirmed storage whether or not a pouch is equipped; getUsableStorageContext falls
     * back to it.
     */
    private static final Map<UUID, StorageContext> LAST_INTERACTED_STORAGE = new HashMap<>();
    /**
     * Unconfirmed context from the latest right-click, consumed by the next container open event.
     */
    private static final Map<UUID, StorageContext> LAST_CLICKED_MENU_BLOCK = new HashMap<>();
    /**
     * Players in the middle of a switch; while present, onContainerOpen ignores opens so the menu
     * opened by the switch is not recorded as a new storage.
     */
    private static final Set<UUID> ACTIVE_STORAGE_SWITCHES = new HashSet<>();
    /**
     * One-shot marks: each add swallows exactly one later close event, because this code itself
     * replaced the menu.
     */
    private static final Set<UUID> SUPPRESS_NEXT_CLOSE = new HashSet<>();

    private PouchMenuContexts() {
    }

    /**
     * Every block right-click resets the session; the f_50265_ block also sends a packet with all
     * flags false and an empty stack and records nothing, while any other block becomes the
     * pending context, even one that opens no menu.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        level.m_7702_(pos);
        if (state.m_60713_(Blocks.f_50265_)) {
            clearStorageSession(player);
            ModNetwork.sendToPlayer(player, new PouchUiStatePacket(false, false, false, false, false, ItemStack.f_41583_));
            return;
        }

        // Clearing first means an earlier storage never survives a new click.
        clearStorageSession(player);
        StorageContext context = StorageContext.fromBlock(player, pos, state, event.getHand(), event.getHitVec());
        LAST_CLICKED_MENU_BLOCK.put(player.m_20148_(), context);
    }

    /**
     * The pending context is removed even when it is not confirmed, so a later unrelated open
     * cannot pick it up.
     */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID playerId = player.m_20148_();
        // Opens caused by this code's own switching are skipped and leave the pending click
        // untouched.
        if (ACTIVE_STORAGE_SWITCHES.contains(playerId) || SUPPRESS_NEXT_CLOSE.contains(playerId)) {
            return;
        }

        StorageContext context = LAST_CLICKED_MENU_BLOCK.remove(playerId);
        // A menu made only of player Inventory slots is not taken as storage, and a block that
        // fails canUseAsMenuBlock by now is dropped.
        if (context != null && context.canUseAsMenuBlock(player) && hasNonPlayerSlots(event.getContainer())) {
            rememberOpenedStorage(player, context.confirmOpenedStorage());
        }
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        UUID playerId = player.m_20148_();
        if (SUPPRESS_NEXT_CLOSE.remove(playerId)) {
            return;
        }
        // A block was just clicked: keep its pending context for the menu that is about to open
        if (LAST_CLICKED_MENU_BLOCK.containsKey(playerId)) {
            // Unlike clearStorageSession, this branch keeps PREVIOUS_MENUS and the pending click.
            ACTIVE_STORAGE_SWITCHES.remove(playerId);
            STORAGE_CONTEXTS.remove(playerId);
            LAST_INTERACTED_STORAGE.remove(playerId);
            return;
        }
        // A close with nothing pending ends the whole session.
        clearStorageSession(player);
    }

    /**
     * When findCurrentContext gives null, any earlier saved entry is left as it was.
     */
    public static void rememberPreviousBeforeOpeningPouchEnderChest(ServerPlayer player) {
        PreviousMenuContext context = findCurrentContext(player);
        if (context != null) {
            PREVIOUS_MENUS.put(player.m_20148_(), context);
        }
    }

    /**
     * On success all three entries are set, so the close of the current menu is swallowed and the
     * pouch menu's open is not recorded; with no usable storage the whole session is cleared and
     * false is returned.
     */
    public static boolean rememberStorageBeforeOpeningPouch(ServerPlayer player) {
        StorageContext context = getUsableStorageContext(player);
        if (context == null) {
            clearStorageSwitch(player);
            return false;
        }
        UUID playerId = player.m_20148_();
        STORAGE_CONTEXTS.put(playerId, context);
        ACTIVE_STORAGE_SWITCHES.add(playerId);
        SUPPRESS_NEXT_CLOSE.add(playerId);
        return true;
    }

    public static void clearStorageSwitch(ServerPlayer player) {
        clearStorageSession(player);
    }

    /**
     * Touches every map and set except SUPPRESS_NEXT_CLOSE, so a close already marked to be
     * swallowed still is.
     */
    private static void clearStorageSession(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        ACTIVE_STORAGE_SWITCHES.remove(playerId);
        STORAGE_CONTEXTS.remove(playerId);
        LAST_INTERACTED_STORAGE.remove(playerId);
        LAST_CLICKED_MENU_BLOCK.remove(playerId);
        PREVIOUS_MENUS.remove(playerId);
    }

    /**
     * The entry stays after opening, so the same previous screen can be reopened until the session
     * is cleared.
     */
    public static boolean openPrevious(ServerPlayer player) {
        PreviousMenuContext context = PREVIOUS_MENUS.get(player.m_20148_());
        if (context == null) {
            return false;
        }
        return context.open(player);
    }

    public static boolean openStoredStorage(ServerPlayer player) {
        StorageContext context = STORAGE_CONTEXTS.get(player.m_20148_());
        if (context == null || !context.canUse(player)) {
            clearStorageSwitch(player);
            return false;
        }
        // Set before opening so the storage menu's own open event is ignored; any failure clears
        // the session.
        ACTIVE_STORAGE_SWITCHES.add(player.m_20148_());
        if (!context.open(player)) {
            clearStorageSwitch(player);
            return false;
        }
        return true;
    }

    /**
     * A stale switch flag is dropped when the storage can no longer be used. Example: with a
     * switch active, a usable storage and pouchActive true, the packet is (false, false, true,
     * true, false, copy of the storage icon); with no storage the third flag is false and the icon
     * is Items.f_42009_.
     */
    public static void syncStorageSwitchState(ServerPlayer player, boolean pouchActive) {
        StorageContext storageContext = STORAGE_CONTEXTS.get(player.m_20148_());
        boolean hasStorage = ACTIVE_STORAGE_SWITCHES.contains(player.m_20148_())
                && storageContext != null
                && storageContext.canUse(player);
        if (!hasStorage) {
            ACTIVE_STORAGE_SWITCHES.remove(player.m_20148_());
        }
        ItemStack storageIcon = hasStorage ? storageContext.icon.m_41777_() : new ItemStack(Items.f_42009_);
        ModNetwork.sendToPlayer(player, new PouchUiStatePacket(
                false,
                false,
                hasStorage,
                pouchActive,
                !pouchActive,
                storageIcon
        ));
    }

    /**
     * Same storage check as syncStorageSwitchState, but sends true for the first, second and
     * fourth flags and false for the fifth, and marks the next close to be swallowed.
     */
    public static void syncEnderChestState(ServerPlayer player) {
        StorageContext storageContext = STORAGE_CONTEXTS.get(player.m_20148_());
        boolean hasStorage = ACTIVE_STORAGE_SWITCHES.contains(player.m_20148_())
                && storageContext != null
                && storageContext.canUse(player);
        if (!hasStorage) {
            ACTIVE_STORAGE_SWITCHES.remove(player.m_20148_());
        }
        ItemStack storageIcon = hasStorage ? storageContext.icon.m_41777_() : new ItemStack(Items.f_42009_);
        SUPPRESS_NEXT_CLOSE.add(player.m_20148_());
        ModNetwork.sendToPlayer(player, new PouchUiStatePacket(
                true,
                true,
                hasStorage,
                true,
                false,
                storageIcon
        ));
    }

    /**
     * Order of preference: the inventory case when f_36096_ and f_36095_ are the same object, then
     * a usable storage, then an equipped EnderPouchItem with a non-empty channel id; otherwise
     * null.
     */
    private static PreviousMenuContext findCurrentContext(ServerPlayer player) {
        if (player.f_36096_ == player.f_36095_) {
            return PreviousMenuContext.inventory();
        }

        StorageContext storageContext = getUsableStorageContext(player);
        if (storageContext != null) {
            return PreviousMenuContext.storage(storageContext);
        }

        ItemStack pouch = CuriosHelper.getEquippedPouch(player);
        if (!pouch.m_41619_() && pouch.m_41720_() instanceof EnderPouchItem) {
            String channelId = EnderPouchItem.getChannelId(pouch);
            if (channelId != null && !channelId.isEmpty()) {
                return PreviousMenuContext.pouch(channelId);
            }
        }

        return null;
    }

    /**
     * The switch target wins over the last interacted storage; entries that fail canUse are
     * skipped but not removed.
     */
    private static StorageContext getUsableStorageContext(ServerPlayer player) {
        StorageContext stored = STORAGE_CONTEXTS.get(player.m_20148_());
        if (stored != null && stored.canUse(player)) {
            return stored;
        }
        StorageContext last = LAST_INTERACTED_STORAGE.get(player.m_20148_());
        if (last != null && last.canUse(player)) {
            return last;
        }
        return null;
    }

    /**
     * Only the field that matches kind is used; the others hold null or an empty string.
     */
    private record PreviousMenuContext(Kind kind, StorageContext storage, String pouchChannelId) {
        static PreviousMenuContext inventory() {
            return new PreviousMenuContext(Kind.INVENTORY, null, "");
        }

        static PreviousMenuContext storage(StorageContext storage) {
            return new PreviousMenuContext(Kind.STORAGE, storage, "");
        }

        static PreviousMenuContext pouch(String channelId) {
            return new PreviousMenuContext(Kind.POUCH, null, channelId);
        }

        /**
         * INVENTORY always yields true after marking the close, calling m_6915_ and asking the
         * client for the inventory screen; STORAGE gives false when no storage is held or it fails
         * to open.
         */
        boolean open(ServerPlayer player) {
            return switch (kind) {
                case INVENTORY -> {
                    SUPPRESS_NEXT_CLOSE.add(player.m_20148_());
                    player.m_6915_();
                    ModNetwork.sendToPlayer(player, new OpenInventoryScreenPacket());
                    yield true;
                }
                case STORAGE -> storage != null && storage.open(player);
                case POUCH -> openPouch(player, pouchChannelId);
            };
        }
    }

    private enum Kind {
        INVENTORY,
        STORAGE,
        POUCH
    }

    /**
     * Fails unless the channel exists in ModStorage for the player's m_284548_ level and a
     * container comes back. The short id packet and a pouch-active UI state are sent before the
     * chest menu is opened over the shared container.
     */
    private static boolean openPouch(ServerPlayer player, String channelId) {
        if (channelId == null || channelId.isEmpty() || !ModStorage.exists(player.m_284548_(), channelId)) {
            return false;
        }
        ChannelContainer container = ModStorage.getChannelStorage(player.m_284548_(), channelId);
        if (container == null) {
            return false;
        }
        String shortId = EnderPouchItem.getShortChannelId(channelId);
        ModNetwork.sendToPlayer(player, new ContainerChannelIdPacket(
                shortId,
                false,
                5
        ));
        syncStorageSwitchState(player, true);
        player.m_5893_(new SimpleMenuProvider(
                (id, playerInv, p) -> new ChestMenu(MenuType.f_39957_, id, playerInv, container, 1),
                Component.m_237115_("item.hoppervoid.ender_pouch")
        ));
        return true;
    }

    /**
     * The two flags are false when built from a click and both become true together on
     * confirmation; hand and hit are kept so the click can be replayed.
     */
    private record StorageContext(
            GlobalPos pos,
            ItemStack icon,
            boolean menuProviderStorage,
            boolean replayBlockUse,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        /**
         * The icon is the block's item, falling back to Items.f_42009_ when that stack is empty; a
         * null hit stays null.
         */
        static StorageContext fromBlock(ServerPlayer player, BlockPos pos, BlockState state, InteractionHand hand, BlockHitResult hit) {
            ItemStack icon = new ItemStack(state.m_60734_().m_5456_());
            if (icon.m_41619_()) {
                icon = new ItemStack(Items.f_42009_);
            }
            BlockHitResult replayHit = hit == null
                    ? null
                    : new BlockHitResult(hit.m_82450_(), hit.m_82434_(), hit.m_82425_().m_7949_(), hit.m_82436_());
            return new StorageContext(
                    GlobalPos.m_122643_(player.m_9236_().m_46472_(), pos.m_7949_()),
                    icon,
                    false,
                    false,
                    hand,
                    replayHit
            );
        }

        /**
         * Builds a new record; the pending one is left unchanged.
         */
        StorageContext confirmOpenedStorage() {
            return new StorageContext(pos, icon, true, true, hand, hit);
        }

        /**
         * Beyond canUseAsMenuBlock, needs a confirmed context or a block entity that is a
         * Container or has the Forge item handler capability.
         */
        boolean canUse(ServerPlayer player) {
            if (!canUseAsMenuBlock(player)) {
                return false;
            }
            BlockEntity blockEntity = player.m_9236_().m_7702_(pos.m_122646_());
            return menuProviderStorage || replayBlockUse || isStorageBlockEntity(blockEntity);
        }

        /**
         * Rejects another dimension, a distance past the limit from the block centre (coordinates
         * plus 0.5) and the f_50265_ block; then accepts a confirmed context, any block entity, or
         * a block that yields a menu provider.
         */
        boolean canUseAsMenuBlock(ServerPlayer player) {
            if (player.m_9236_().m_46472_() != pos.m_122640_()) {
                return false;
            }
            if (player.m_20275_(pos.m_122646_().m_123341_() + 0.5D, pos.m_122646_().m_123342_() + 0.5D, pos.m_122646_().m_123343_() + 0.5D) > MAX_STORAGE_DISTANCE_SQR) {
                return false;
            }
            BlockState state = player.m_9236_().m_8055_(pos.m_122646_());
            BlockEntity blockEntity = player.m_9236_().m_7702_(pos.m_122646_());
            return !state.m_60713_(Blocks.f_50265_)
                    && (replayBlockUse || blockEntity != null || getStorageMenuProvider(player.m_9236_(), pos.m_122646_(), state, blockEntity) != null);
        }

        /**
         * Order of attempts: the provider directly for an unconfirmed context; for a confirmed
         * one, a replay of the original click, which counts only when m_19077_ holds on the
         * result; then the provider as a fallback.
         */
        boolean open(ServerPlayer player) {
            if (!canUse(player)) {
                return false;
            }
            BlockState state = player.m_9236_().m_8055_(pos.m_122646_());
            BlockEntity blockEntity = player.m_9236_().m_7702_(pos.m_122646_());
            MenuProvider provider = getStorageMenuProvider(player.m_9236_(), pos.m_122646_(), state, blockEntity);
            // Marked before opening so the close fired when the new menu replaces the current one
            // does not wipe the session.
            SUPPRESS_NEXT_CLOSE.add(player.m_20148_());
            syncStorageSwitchState(player, false);
            if (provider != null && !replayBlockUse) {
                player.m_5893_(provider);
                return true;
            }
            if (replayBlockUse && hit != null && hand != null) {
                InteractionResult result = state.m_60664_(player.m_9236_(), player, hand, hit);
                if (result.m_19077_()) {
                    return true;
                }
            }
            if (provider != null) {
                player.m_5893_(provider);
                return true;
            }
            // No menu replaced the current one, so the mark must not swallow a later real close.
            SUPPRESS_NEXT_CLOSE.remove(player.m_20148_());
            return false;
        }
    }

    /**
     * A null block entity gives false.
     */
    private static boolean isStorageBlockEntity(BlockEntity blockEntity) {
        return blockEntity instanceof Container
                || blockEntity != null && blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent();
    }

    /**
     * The block state's provider is tried first, then the block entity when it is itself a
     * MenuProvider.
     */
    private static MenuProvider getStorageMenuProvider(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        MenuProvider provider = state.m_60750_(level, pos);
        if (provider != null) {
            return provider;
        }
        return blockEntity instanceof MenuProvider menuProvider ? menuProvider : null;
    }

    /**
     * Always records the storage as last interacted; only with a pouch equipped does it become the
     * switch target, clear the active switch and send a UI state carrying the open menu's
     * f_38840_.
     */
    private static void rememberOpenedStorage(ServerPlayer player, StorageContext context) {
        LAST_INTERACTED_STORAGE.put(player.m_20148_(), context);
        if (!CuriosHelper.getEquippedPouch(player).m_41619_()) {
            STORAGE_CONTEXTS.put(player.m_20148_(), context);
            ACTIVE_STORAGE_SWITCHES.remove(player.m_20148_());
            ModNetwork.sendToPlayer(player, new PouchUiStatePacket(
                    false,
                    false,
                    true,
                    false,
                    true,
                    context.icon.m_41777_(),
                    player.f_36096_.f_38840_
            ));
        }
    }

    /**
     * True at the first slot whose f_40218_ is not an Inventory; a menu with no slots gives false.
     */
    private static boolean hasNonPlayerSlots(AbstractContainerMenu menu) {
        for (Slot slot : menu.f_38839_) {
            if (!(slot.f_40218_ instanceof Inventory)) {
                return true;
            }
        }
        return false;
    }
}
