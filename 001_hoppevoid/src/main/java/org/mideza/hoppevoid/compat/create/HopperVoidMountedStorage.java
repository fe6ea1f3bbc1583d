/*
 * Lets the mod's ender hoppers and linked barrels keep working while mounted on a Create
 * contraption, with their items still living in their channel storage. The mount type calls
 * fromEnderHopper or fromLinkedBarrel, the movement behaviour binds the level and position through
 * bindMovingContext, and then it calls tickMounted each tick. The static CLAIMED_CHANNELS set
 * decides which mounted storage owns a channel's contents. The static SHARED_CHANNELS map gives
 * every storage on one channel the same ItemStackHandler. Each handler operation pulls the live
 * channel into the handler first and, when it changes anything, writes the handler back. unmount
 * restores the channel and releases the shared handler.
 */
package org.mideza.hoppevoid.compat.create;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorage;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.foundation.utility.CreateCodecs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;
import org.mideza.hoppevoid.block.entity.LinkedBarrelBlockEntity;
import org.mideza.hoppevoid.network.ContainerChannelIdPacket;
import org.mideza.hoppevoid.network.ModNetwork;
import org.mideza.hoppevoid.storage.ChannelContainer;
import org.mideza.hoppevoid.storage.ModStorage;

/**
 * A mounted item storage for the two channel-backed block kinds. Handler access is kept consistent
 * with the live channel container.
 */
public class HopperVoidMountedStorage extends MountedItemStorage {

    /**
     * Kind tags are serialized in the codec and compared to choose tick and unmount behaviour.
     */
    static final String KIND_ENDER_HOPPER = "ender_hopper";
    static final String KIND_LINKED_BARREL = "linked_barrel";
    // Channels whose contents have been moved into a mounted storage
    private static final Set<String> CLAIMED_CHANNELS = new HashSet<>();
    // Item handlers shared by all mounted storages on the same channel
    private static final Map<String, SharedMountedChannel> SHARED_CHANNELS = new HashMap<>();

    /**
     * A null channelId is written as an empty string. The constructor turns the empty string back
     * into null. A missing custom_cooldown becomes -1, meaning none was set.
     */
    public static final Codec<HopperVoidMountedStorage> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("kind").forGetter(storage -> storage.kind),
            Codec.STRING.optionalFieldOf("channel_id", "").forGetter(storage -> storage.channelId == null ? "" : storage.channelId),
            Codec.INT.optionalFieldOf("custom_cooldown", -1).forGetter(storage -> storage.customCooldown),
            Codec.BOOL.optionalFieldOf("owns_channel_contents", false).forGetter(storage -> storage.ownsChannelContents),
            CreateCodecs.ITEM_STACK_HANDLER.fieldOf("items").forGetter(storage -> storage.items)
    ).apply(instance, HopperVoidMountedStorage::new));

    private final String kind;
    @Nullable
    private final String channelId;
    /**
     * -1 means the hopper had no custom cooldown. Any value of zero or more is written back to the
     * block entity on unmount.
     */
    private final int customCooldown;
    /**
     * True only for the storage whose channel id was newly added to CLAIMED_CHANNELS. Only that
     * storage restores the channel and frees the claim on unmount.
     */
    private final boolean ownsChannelContents;
    /**
     * This may be a handler shared with other storages on the same channel, not the one passed to
     * the constructor.
     */
    private final ItemStackHandler items;

    @Nullable
    private transient Level currentLevel;
    @Nullable
    private transient ServerLevel mountedLevel;
    @Nullable
    private transient BlockPos currentWorldPos;
    @Nullable
    private transient Object contraptionEntity;
    /**
     * Counts down once per mounted tick. While it is above zero, no items are moved.
     */
    private transient int movingCooldown;

    /**
     * The handler passed in is dropped whenever another storage has already registered a handler
     * for the same channel. A negative customCooldown starts the countdown at 0.
     */
    HopperVoidMountedStorage(String kind, String channelId, int customCooldown, boolean ownsChannelContents, ItemStackHandler items) {
        super(CreateCompat.HOPPER_VOID_STORAGE_TYPE.get());
        this.kind = kind;
        this.channelId = channelId.isEmpty() ? null : channelId;
        this.customCooldown = customCooldown;
        this.ownsChannelContents = ownsChannelContents;
        this.items = claimSharedItems(this.channelId, items);
        this.movingCooldown = Math.max(0, customCooldown);
    }

    static HopperVoidMountedStorage fromEnderHopper(EnderHopperBlockEntity blockEntity, ServerLevel level) {
        return fromChannel(KIND_ENDER_HOPPER, blockEntity.getChannelId(), readCustomCooldown(blockEntity), level);
    }

    static HopperVoidMountedStorage fromLinkedBarrel(LinkedBarrelBlockEntity blockEntity, ServerLevel level) {
        return fromChannel(KIND_LINKED_BARREL, blockEntity.getChannelId(), -1, level);
    }

    /**
     * CLAIMED_CHANNELS.add returns false when the id is already present, so only the first storage
     * mounted per channel copies the channel into its 9-slot handler. The copy covers at most
     * min(9, channel size) slots. mountedLevel is set after construction so that the next sync can
     * reach the channel.
     */
    private static HopperVoidMountedStorage fromChannel(String kind, @Nullable String channelId, int customCooldown, ServerLevel level) {
        ItemStackHandler itemHandler = new ItemStackHandler(9);
        boolean ownsChannelContents = channelId != null && !channelId.isEmpty() && CLAIMED_CHANNELS.add(channelId);
        if (ownsChannelContents) {
            ChannelContainer channel = ModStorage.getOrCreateChannelStorage(level, channelId);
            for (int slot = 0; slot < Math.min(itemHandler.getSlots(), channel.m_6643_()); slot++) {
                itemHandler.setStackInSlot(slot, channel.m_8020_(slot).m_41777_());
            }
            channel.m_6211_();
            channel.m_6596_();
        }

        HopperVoidMountedStorage storage = new HopperVoidMountedStorage(kind, channelId == null ? "" : channelId, customCooldown, ownsChannelContents, itemHandler);
        storage.mountedLevel = level;
        storage.syncItemsToLiveChannel();
        return storage;
    }

    /**
     * Reference-counts one handler per channel id. The first caller's handler is registered, and
     * each call, including the first, adds one reference. For example, two storages on the same
     * channel both get the first handler, with references at 2.
     */
    private static ItemStackHandler claimSharedItems(@Nullable String channelId, ItemStackHandler items) {
        if (channelId == null || channelId.isEmpty()) {
            return items;
        }

        SharedMountedChannel shared = SHARED_CHANNELS.get(channelId);
        if (shared == null) {
            shared = new SharedMountedChannel(items);
            SHARED_CHANNELS.put(channelId, shared);
        }
        shared.references++;
        return shared.items;
    }

    /**
     * Called each tick and on each new position. It replaces mountedLevel only when given a
     * ServerLevel, so a client level never becomes the sync target.
     */
    void bindMovingContext(Level level, BlockPos worldPos, @Nullable Object entity) {
        this.currentLevel = level;
        if (level instanceof ServerLevel serverLevel) this.mountedLevel = serverLevel;
        this.currentWorldPos = worldPos.m_7949_();
        this.contraptionEntity = entity;
    }

    /**
     * Acts only for the ender hopper kind with a world whose f_46443_ flag is false. While cooling
     * down it still refreshes from the channel but moves nothing.
     */
    void tickMounted(MovementContext context) {
        if (!KIND_ENDER_HOPPER.equals(kind) || context.world == null || context.world.f_46443_) return;

        if (movingCooldown > 0) {
            movingCooldown--;
            syncItemsFromLiveChannel();
            return;
        }

        // States with the f_54022_ property set to false skip moving. States without that property
        // always proceed.
        if (context.state.m_61138_(HopperBlock.f_54022_) && !context.state.m_61143_(HopperBlock.f_54022_)) return;

        syncItemsFromLiveChannel();
        movingCooldown = 0;
        if (tryMoveItems(context)) {
            // After a successful move, the next two ticks only count down. For example, a move on
            // tick 10 means no move is attempted until tick 13.
            movingCooldown = 2;
        }
        // Pushes the handler back to the channel even when nothing moved.
        syncItemsToLiveChannel();
    }

    @Nullable
    Level getCurrentLevel() {
        return currentLevel;
    }

    @Nullable
    BlockPos getCurrentWorldPos() {
        return currentWorldPos;
    }

    @Nullable
    Object getContraptionEntity() {
        return contraptionEntity;
    }

    @Override
    public boolean handleInteraction(ServerPlayer player, Contraption contraption, StructureTemplate.StructureBlockInfo info) {
        String shortId = EnderPouchItem.getShortChannelId(channelId);
        if (!shortId.isEmpty()) {
            ModNetwork.sendToPlayer(player, new ContainerChannelIdPacket(shortId, false, 5));
        }
        return super.handleInteraction(player, contraption, info);
    }

    protected Component getMenuName(StructureTemplate.StructureBlockInfo info, Contraption contraption) {
        return info.f_74676_().m_60734_().m_49954_();
    }

    /**
     * Returns without doing anything off the server or without a channel. The owner reloads the
     * live channel before rewriting it, so changes made by other blocks on the channel while
     * moving are kept. The channel id, and the cooldown if one was set, are then copied onto the
     * newly placed block entity of the matching kind.
     */
    public void unmount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel) || channelId == null || channelId.isEmpty()) return;

        if (ownsChannelContents) {
            syncItemsFromLiveChannel();
            restoreChannel(serverLevel);
            CLAIMED_CHANNELS.remove(channelId);
        }

        if (KIND_ENDER_HOPPER.equals(kind) && be instanceof EnderHopperBlockEntity enderHopper) {
            enderHopper.setChannelId(channelId);
            if (customCooldown >= 0) enderHopper.setCustomCooldown(customCooldown);
            enderHopper.m_6596_();
        } else if (KIND_LINKED_BARREL.equals(kind) && be instanceof LinkedBarrelBlockEntity linkedBarrel) {
            linkedBarrel.setChannelId(channelId);
            linkedBarrel.m_6596_();
        }
        releaseSharedItems();
    }

    /**
     * Ejecting comes first. Pulling in is tried only when nothing was ejected and the handler has
     * room, so each tick moves items in at most one direction.
     */
    private boolean tryMoveItems(MovementContext context) {
        boolean moved = false;

        if (!isEmpty()) {
            moved = ejectItems(context);
        }
        if (!moved && !inventoryFull()) {
            moved |= suckInItems(context);
        }

        return moved;
    }

    /**
     * A mounted storage in the contraption at the facing offset takes priority over a world
     * container. If that storage uses the same handler, nothing moves, because items would go into
     * the same slots they came from. The world container is looked up at the bound world position,
     * and items enter it through the face opposite to facing.
     */
    private boolean ejectItems(MovementContext context) {
        Direction facing = context.state.m_61143_(HopperBlock.f_54021_);
        BlockPos targetLocalPos = context.localPos.m_121945_(facing);
        MountedItemStorage targetStorage = context.contraption.getStorage().getAllItemStorages().get(targetLocalPos);

        if (targetStorage != null) {
            if (sharesItemsWith(targetStorage)) return false;
            return moveItems(this, targetStorage, 4);
        }

        if (context.world != null && currentWorldPos != null) {
            Container target = HopperBlockEntity.m_59390_(context.world, currentWorldPos.m_121945_(facing));
            if (target != null) {
                return moveItemsToContainer(target, facing.m_122424_(), 4);
            }
        }

        return false;
    }

    /**
     * Pulls one item at a time from the m_7494_ offset, extracting from the world container
     * through the DOWN face. A mounted storage that shares this handler is skipped, and the world
     * container is tried instead.
     */
    private boolean suckInItems(MovementContext context) {
        BlockPos sourceLocalPos = context.localPos.m_7494_();
        MountedItemStorage sourceStorage = context.contraption.getStorage().getAllItemStorages().get(sourceLocalPos);
        if (sourceStorage != null && !sharesItemsWith(sourceStorage)) {
            return moveItems(sourceStorage, this, 1);
        }

        if (context.world != null && currentWorldPos != null) {
            Container source = HopperBlockEntity.m_59390_(context.world, currentWorldPos.m_7494_());
            if (source != null) {
                return moveItemsFromContainer(source, Direction.DOWN, 1);
            }
        }

        return false;
    }

    /**
     * A slot counts as having room if it is empty or its count is below the smaller of the stack's
     * limit and the slot limit. Any single such slot makes this return false.
     */
    private boolean inventoryFull() {
        syncItemsFromLiveChannel();
        for (int slot = 0; slot < items.getSlots(); slot++) {
            ItemStack stack = items.getStackInSlot(slot);
            if (stack.m_41619_() || stack.m_41613_() < Math.min(stack.m_41741_(), items.getSlotLimit(slot))) return false;
        }
        return true;
    }

    private boolean isEmpty() {
        syncItemsFromLiveChannel();
        for (int slot = 0; slot < items.getSlots(); slot++) {
            if (!items.getStackInSlot(slot).m_41619_()) return false;
        }
        return true;
    }

    /**
     * Two storages on the same channel hold the identical handler instance from SHARED_CHANNELS,
     * so this uses reference equality.
     */
    private boolean sharesItemsWith(MountedItemStorage other) {
        return other == this || other instanceof HopperVoidMountedStorage hopperVoidStorage && hopperVoidStorage.items == items;
    }

    /**
     * Moves from the first source slot that can give something, then stops. It simulates extract
     * and insert to find how many fit, then extracts exactly that many for real. For example, 4
     * available with room for 3 gives a remainder of 1 and moves 3. Anything the real insert
     * rejects is put back into any slot of the source.
     */
    private static boolean moveItems(MountedItemStorage source, MountedItemStorage target, int maxAmount) {
        if (source == target || maxAmount <= 0) return false;

        for (int sourceSlot = 0; sourceSlot < source.getSlots(); sourceSlot++) {
            ItemStack available = source.extractItem(sourceSlot, maxAmount, true);
            if (available.m_41619_()) continue;

            ItemStack remainder = insertIntoStorage(target, available, true);
            int moved = available.m_41613_() - remainder.m_41613_();
            if (moved <= 0) continue;

            ItemStack extracted = source.extractItem(sourceSlot, moved, false);
            ItemStack actualRemainder = insertIntoStorage(target, extracted, false);
            if (!actualRemainder.m_41619_()) insertIntoStorage(source, actualRemainder, false);
            return true;
        }

        return false;
    }

    /**
     * Offers the stack to target slots in order until it is used up. The result is what could not
     * be placed.
     */
    private static ItemStack insertIntoStorage(MountedItemStorage target, ItemStack stack, boolean simulate) {
        ItemStack remainder = stack.m_41777_();
        for (int targetSlot = 0; targetSlot < target.getSlots() && !remainder.m_41619_(); targetSlot++) {
            remainder = target.insertItem(targetSlot, remainder, simulate);
        }
        return remainder;
    }

    /**
     * Uses the same simulate-then-commit pattern as moveItems, but a rejected remainder goes back
     * into the same source slot.
     */
    private boolean moveItemsToContainer(Container target, Direction direction, int maxAmount) {
        for (int sourceSlot = 0; sourceSlot < getSlots(); sourceSlot++) {
            ItemStack available = extractItem(sourceSlot, maxAmount, true);
            if (available.m_41619_()) continue;

            ItemStack remainder = insertIntoContainer(target, available, direction, true);
            int moved = available.m_41613_() - remainder.m_41613_();
            if (moved <= 0) continue;

            ItemStack extracted = extractItem(sourceSlot, moved, false);
            ItemStack actualRemainder = insertIntoContainer(target, extracted, direction, false);
            if (!actualRemainder.m_41619_()) insertItem(sourceSlot, actualRemainder, false);
            return true;
        }

        return false;
    }

    /**
     * For a WorldlyContainer, only the slots it exposes for the given face are tried. Otherwise
     * every slot is tried in order. It stops at the first slot that moves anything.
     */
    private boolean moveItemsFromContainer(Container source, Direction direction, int maxAmount) {
        if (source instanceof WorldlyContainer worldlyContainer) {
            for (int slot : worldlyContainer.m_7071_(direction)) {
                if (moveItemFromContainerSlot(source, slot, direction, maxAmount)) return true;
            }
            return false;
        }

        for (int slot = 0; slot < source.m_6643_(); slot++) {
            if (moveItemFromContainerSlot(source, slot, direction, maxAmount)) return true;
        }
        return false;
    }

    /**
     * Also checks the source's permission to extract from that face. It simulates inserting up to
     * maxAmount into this storage, then removes only the amount that fits. Any leftover from the
     * real insert is set back into the source slot.
     */
    private boolean moveItemFromContainerSlot(Container source, int slot, Direction direction, int maxAmount) {
        ItemStack stack = source.m_8020_(slot);
        if (stack.m_41619_()) return false;
        if (source instanceof WorldlyContainer worldlyContainer && !worldlyContainer.m_7157_(slot, stack, direction)) return false;

        // The slice is limited to both maxAmount and the stack's count, so a stack of 1 with a
        // maxAmount of 4 moves 1.
        ItemStack moving = stack.m_255036_(Math.min(maxAmount, stack.m_41613_()));
        ItemStack remainder = insertIntoStorage(this, moving, true);
        int moved = moving.m_41613_() - remainder.m_41613_();
        if (moved <= 0) return false;

        ItemStack removed = source.m_7407_(slot, moved);
        ItemStack actualRemainder = insertIntoStorage(this, removed, false);
        if (!actualRemainder.m_41619_()) source.m_6836_(slot, actualRemainder);
        source.m_6596_();
        return true;
    }

    /**
     * Returns the empty stack as soon as everything is placed. Otherwise it returns the remainder
     * after all eligible slots.
     */
    private static ItemStack insertIntoContainer(Container target, ItemStack stack, Direction direction, boolean simulate) {
        ItemStack remainder = stack.m_41777_();
        if (target instanceof WorldlyContainer worldlyContainer) {
            for (int slot : worldlyContainer.m_7071_(direction)) {
                remainder = insertIntoContainerSlot(target, slot, remainder, direction, simulate);
                if (remainder.m_41619_()) return ItemStack.f_41583_;
            }
            return remainder;
        }

        for (int slot = 0; slot < target.m_6643_(); slot++) {
            remainder = insertIntoContainerSlot(target, slot, remainder, direction, simulate);
            if (remainder.m_41619_()) return ItemStack.f_41583_;
        }
        return remainder;
    }

    /**
     * Returns the incoming stack unchanged when the slot refuses it. An empty slot takes up to
     * max. An occupied slot takes up to the smaller of max and the existing stack's limit, minus
     * its current count. For example, a limit of 64 with 60 present and 8 offered moves 4 and
     * returns 4.
     */
    private static ItemStack insertIntoContainerSlot(Container target, int slot, ItemStack stack, Direction direction, boolean simulate) {
        if (stack.m_41619_() || !target.m_7013_(slot, stack)) return stack;
        if (target instanceof WorldlyContainer worldlyContainer && !worldlyContainer.m_7155_(slot, stack, direction)) return stack;

        ItemStack existing = target.m_8020_(slot);
        int max = Math.min(target.m_6893_(), stack.m_41741_());
        if (existing.m_41619_()) {
            int moved = Math.min(stack.m_41613_(), max);
            if (!simulate) {
                target.m_6836_(slot, stack.m_255036_(moved));
                target.m_6596_();
            }
            ItemStack remainder = stack.m_41777_();
            remainder.m_41774_(moved);
            return remainder;
        }

        if (!canMergeItems(existing, stack)) return stack;

        int moved = Math.min(stack.m_41613_(), Math.min(max, existing.m_41741_()) - existing.m_41613_());
        if (moved <= 0) return stack;
        if (!simulate) {
            existing.m_41769_(moved);
            target.m_6596_();
        }
        ItemStack remainder = stack.m_41777_();
        remainder.m_41774_(moved);
        return remainder;
    }

    /**
     * Items that may stack together must match on m_41720_ and m_41773_, the first stack must not
     * exceed its own limit, and m_150942_ must also accept the pair.
     */
    private static boolean canMergeItems(ItemStack first, ItemStack second) {
        return first.m_41720_() == second.m_41720_()
                && first.m_41773_() == second.m_41773_()
                && first.m_41613_() <= first.m_41741_()
                && ItemStack.m_150942_(first, second);
    }

    /**
     * Writes a copy of each handler slot, up to the channel's size, back into the channel, so the
     * two never hold the same stack objects.
     */
    private void restoreChannel(ServerLevel level) {
        ChannelContainer channel = ModStorage.getOrCreateChannelStorage(level, channelId);
        channel.m_6211_();
        for (int slot = 0; slot < Math.min(items.getSlots(), channel.m_6643_()); slot++) {
            channel.m_6836_(slot, items.getStackInSlot(slot).m_41777_());
        }
        channel.m_6596_();
    }

    private void syncItemsToLiveChannel() {
        if (mountedLevel == null || channelId == null || channelId.isEmpty()) return;
        restoreChannel(mountedLevel);
    }

    /**
     * The channel is treated as the source of truth. Each read refreshes the handler from it, so
     * inserts into the channel made elsewhere show up here.
     */
    private void syncItemsFromLiveChannel() {
        if (mountedLevel == null || channelId == null || channelId.isEmpty()) return;

        ChannelContainer channel = ModStorage.getOrCreateChannelStorage(mountedLevel, channelId);
        for (int slot = 0; slot < Math.min(items.getSlots(), channel.m_6643_()); slot++) {
            items.setStackInSlot(slot, channel.m_8020_(slot).m_41777_());
        }
    }

    private void clearTemporaryItems() {
        for (int slot = 0; slot < items.getSlots(); slot++) {
            items.setStackInSlot(slot, ItemStack.f_41583_);
        }
    }

    /**
     * Only the storage whose handler is the registered one decrements the count. The map entry is
     * removed once no references remain, so a later mount registers a fresh handler.
     */
    private void releaseSharedItems() {
        if (channelId == null || channelId.isEmpty()) return;
        SharedMountedChannel shared = SHARED_CHANNELS.get(channelId);
        if (shared == null || shared.items != items) return;
        shared.references--;
        if (shared.references <= 0) SHARED_CHANNELS.remove(channelId);
    }

    /**
     * Returns -1 when the block entity's tag has no CustomCooldown entry.
     */
    private static int readCustomCooldown(EnderHopperBlockEntity blockEntity) {
        CompoundTag tag = blockEntity.m_187482_();
        return tag.m_128441_("CustomCooldown") ? tag.m_128451_("CustomCooldown") : -1;
    }

    @Override
    public int getSlots() {
        return items.getSlots();
    }

    @NotNull
    public ItemStack getStackInSlot(int slot) {
        syncItemsFromLiveChannel();
        return items.getStackInSlot(slot);
    }

    @Override
    @NotNull
    public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
        syncItemsFromLiveChannel();
        ItemStack result = items.insertItem(slot, stack, simulate);
        if (!simulate) syncItemsToLiveChannel();
        return result;
    }

    @Override
    @NotNull
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        syncItemsFromLiveChannel();
        ItemStack result = items.extractItem(slot, amount, simulate);
        if (!simulate) syncItemsToLiveChannel();
        return result;
    }

    public void setStackInSlot(int slot, @NotNull ItemStack stack) {
        syncItemsFromLiveChannel();
        items.setStackInSlot(slot, stack);
        syncItemsToLiveChannel();
    }

    public int getSlotLimit(int slot) {
        return items.getSlotLimit(slot);
    }

    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        return items.isItemValid(slot, stack);
    }

    /**
     * Holds the shared handler for one channel together with the number of mounted storages that
     * currently use it.
     */
    private static class SharedMountedChannel {
        private final ItemStackHandler items;
        private int references;

        private SharedMountedChannel(ItemStackHandler items) {
            this.items = items;
        }
    }
}
