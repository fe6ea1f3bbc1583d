/*
 * Ender hopper block entity that behaves like a plain hopper on its own slots until it is given a
 * channel id on the server. From then on, every inventory call is redirected to a shared channel
 * container from ModStorage. pushItemsTick drives it each tick: it counts down a private cooldown,
 * releases the forced chunk when the channel storage is found empty, and calls tryMoveItems.
 * tryMoveItems ejects into the block the hopper faces, then pulls from the block above or from
 * loose item entities. The transfer helpers go through this class's own getItem, setItem and
 * removeItem, so moves act on the channel storage whenever one is active. setChannelId, onLoad and
 * setRemoved keep ModStorage's hopper registration and the chunk ticket in step with the block's
 * life.
 */
package org.mideza.hoppevoid.block.entity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.VanillaInventoryCodeHooks;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.menu.EnderHopperMenu;
import org.mideza.hoppevoid.storage.ModStorage;

public class EnderHopperBlockEntity extends HopperBlockEntity {
    @Nullable
    private String channelId = null;
    /**
     * Ticks left before the next transfer attempt; zero or below means ready. It is saved with the
     * block and starts at -1.
     */
    private int customCooldown = -1;
    /**
     * Tracks whether this hopper has asked the level to force its chunk, so updateChunkLoading
     * only calls setChunkForced on a real change. It is not saved, so after loading it starts
     * false and onLoad sets it again.
     */
    private boolean chunkForced = false;
    private final AABB itemSuckAabb;

    public EnderHopperBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        // Pickup box covers the block's footprint from its base up to half a block above its top.
        // For a hopper at (10, 64, 5) that is x 10 to 11, y 64 to 65.5, z 5 to 6. It is built once
        // because the position never changes.
        this.itemSuckAabb = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1.0, pos.getY() + 1.5, pos.getZ() + 1.0);
    }

    @Override
    public BlockEntityType<?> getType() {
        return ModBlockEntities.ENDER_HOPPER_BE.get();
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory playerInventory) {
        // The slot count comes from getContainerSize, so the menu matches the channel storage's
        // size whenever a channel is active, not the hopper's own slots.
        return new EnderHopperMenu(id, playerInventory, this, getShortChannelId(), this.getContainerSize());
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.ender_logistics_network.ender_hopper");
    }

    public void setChannelId(String channelId) {
        String oldId = this.channelId;
        this.channelId = channelId;

        // Leaving an old channel removes this position from that channel's hopper list and
        // releases the chunk. This is skipped when the id is unchanged, so setting the same
        // channel again keeps its registration.
        if (oldId != null && !oldId.equals(channelId) && level != null && !level.isClientSide) {
            ModStorage.unregisterHopper(oldId, GlobalPos.of(level.dimension(), this.getBlockPos()));
            updateChunkLoading(false);
        }

        if (channelId != null && level != null && !level.isClientSide && level instanceof ServerLevel serverLevel) {
            Container channelStorage = ModStorage.getOrCreateChannelStorage(serverLevel, channelId);

            // Local slots are read and written through super because channelId is already set, so
            // this.getItem would now reach the channel storage. Each stack is pushed in with a
            // null source and direction, filling channel slots in index order. Whatever does not
            // fit stays in the hopper's own slot.
            for (int i = 0; i < super.getContainerSize(); i++) {
                ItemStack stack = super.getItem(i);
                if (!stack.isEmpty()) {
                    ItemStack remaining = addItem(null, channelStorage, stack, null);
                    super.setItem(i, remaining);
                }
            }

            ModStorage.registerHopper(channelId, GlobalPos.of(level.dimension(), this.getBlockPos()));

            // The chunk is forced only when the channel already holds items; an empty channel
            // leaves the chunk state untouched.
            if (!channelStorage.isEmpty()) {
                updateChunkLoading(true);
            }
        }

        this.setChanged();
        if (level != null) {
            level.sendBlockUpdated(this.getBlockPos(), this.getBlockState(), this.getBlockState(), 3);
        }
    }

    @Nullable
    public String getChannelId() {
        return channelId;
    }

    public String getShortChannelId() {
        // Null and empty ids both give an empty string, so EnderPouchItem is never asked to
        // shorten them.
        if (channelId == null || channelId.isEmpty()) {
            return "";
        }

        return EnderPouchItem.getShortChannelId(channelId);
    }

    @Override
    public void setRemoved() {
        // Unregistering needs a level for the dimension in GlobalPos. The chunk release runs
        // regardless, but does nothing unless the level is a ServerLevel and the chunk was forced.
        if (channelId != null && level != null) {
            ModStorage.unregisterHopper(channelId, GlobalPos.of(level.dimension(), this.getBlockPos()));
        }
        updateChunkLoading(false);
        super.setRemoved();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (channelId != null && level != null && !level.isClientSide && level instanceof ServerLevel serverLevel) {
            Container storage = ModStorage.getOrCreateChannelStorage(serverLevel, channelId);
            ModStorage.registerHopper(channelId, GlobalPos.of(level.dimension(), this.getBlockPos()));

            // Rebuilds the registration after a load and forces the chunk only when the channel
            // already holds items. Because chunkForced starts false, passing false here makes no
            // call.
            updateChunkLoading(!storage.isEmpty());
        }
    }

    public void updateChunkLoading(boolean force) {
        if (this.chunkForced != force && level instanceof ServerLevel serverLevel) {
            ChunkPos chunkPos = new ChunkPos(this.getBlockPos());
            serverLevel.setChunkForced(chunkPos.x, chunkPos.z, force);
            this.chunkForced = force;
        }
    }

    /**
     * Null means use the hopper's own slots: on the client, with no level, or with no channel id.
     * On the server with a channel, the result of ModStorage.getChannelStorage is passed through,
     * and if that is null the callers fall back to their own slots as well.
     */
    private Container getActiveInventory() {
        return (channelId != null && level != null && !level.isClientSide && level instanceof ServerLevel serverLevel)
                ? ModStorage.getChannelStorage(serverLevel, channelId)
                : null;
    }

    @Override
    public int getContainerSize() {
        Container active = getActiveInventory();
        return active != null ? active.getContainerSize() : super.getContainerSize();
    }

    @Override
    public boolean isEmpty() {
        Container active = getActiveInventory();
        return active != null ? active.isEmpty() : super.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        Container active = getActiveInventory();
        return active != null ? active.getItem(slot) : super.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        Container active = getActiveInventory();
        return active != null ? active.removeItem(slot, amount) : super.removeItem(slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        Container active = getActiveInventory();
        return active != null ? active.removeItemNoUpdate(slot) : super.removeItemNoUpdate(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        Container active = getActiveInventory();
        if (active != null) {
            active.setItem(slot, stack);
        } else {
            super.setItem(slot, stack);
        }
    }

    @Override
    public void clearContent() {
        Container active = getActiveInventory();
        // Clears the channel storage when one is active, and always clears the hopper's own slots
        // too, so a cleared hopper holds nothing in either place.
        if (active != null) active.clearContent();
        super.clearContent();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (this.channelId != null) {
            tag.putString("ChannelId", this.channelId);
        }
        // The cooldown is always written, even at its starting -1. On load, a missing tag leaves
        // the field unchanged.
        tag.putInt("CustomCooldown", this.customCooldown);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("ChannelId")) {
            this.channelId = tag.getString("ChannelId");
        }
        if (tag.contains("CustomCooldown")) {
            this.customCooldown = tag.getInt("CustomCooldown");
        }
    }

    public void setCustomCooldown(int cooldown) {
        this.customCooldown = cooldown;
    }

    /**
     * Only a positive count blocks transfers; zero and negative values count as ready.
     */
    public boolean isOnCustomCooldown() {
        return this.customCooldown > 0;
    }

    public static void pushItemsTick(Level pLevel, BlockPos pPos, BlockState pState, EnderHopperBlockEntity pBlockEntity) {
        // With the feature off, the hopper makes no transfers and gives up any forced chunk, and
        // the cooldown is not decremented.
        if (!Config.enderHopperFunctionEnabled) {
            pBlockEntity.updateChunkLoading(false);
            return;
        }

        // The counter drops on every tick. After a successful move sets it to 2, the next tick
        // drops it to 1 and skips, and the tick after drops it to 0 and tries again. A busy hopper
        // therefore moves at most once every two ticks.
        pBlockEntity.customCooldown--;

        // Every 100 game ticks, a server hopper with a channel checks whether that channel is
        // empty and, if so, stops forcing its chunk. It never forces the chunk again here.
        if (!pLevel.isClientSide && pBlockEntity.channelId != null && pLevel.getGameTime() % 100 == 0) {
            if (pLevel instanceof ServerLevel serverLevel) {
                Container storage = ModStorage.getChannelStorage(serverLevel, pBlockEntity.channelId);
                if (storage != null && storage.isEmpty()) {
                    pBlockEntity.updateChunkLoading(false);
                }
            }
        }

        if (!pBlockEntity.isOnCustomCooldown()) {
            // Resetting to 0 keeps an idle hopper's counter from drifting ever lower, since each
            // idle tick would otherwise subtract one more.
            pBlockEntity.setCustomCooldown(0);

            if (pBlockEntity.tryMoveItems()) {
                pBlockEntity.setCustomCooldown(2);
                setChanged(pLevel, pPos, pState);
            }
        }
    }


    private boolean tryMoveItems() {
        // A block state with ENABLED false makes no move, and neither does a hopper still on
        // cooldown.
        if (this.level == null || this.level.isClientSide || this.isOnCustomCooldown() || !this.getBlockState().getValue(HopperBlock.ENABLED)) {
            return false;
        }

        // Ejecting runs first and sucking second. The result is true if either one reported
        // success, and that is what starts the two-tick cooldown in pushItemsTick.
        boolean flag = false;
        if (!this.isEmpty()) {
            flag = this.ejectItems();
        }
        if (!this.inventoryFull()) {
            flag |= this.suckInItems();
        }

        return flag;
    }

    private boolean inventoryFull() {
        // The hopper counts as full only when every slot holds a maximum-size stack; a single
        // empty or short slot, such as 63 of 64, means there is room. A container with no slots
        // counts as full.
        for (int i = 0; i < this.getContainerSize(); ++i) {
            ItemStack itemstack = this.getItem(i);
            if (itemstack.isEmpty() || itemstack.getCount() < itemstack.getMaxStackSize()) {
                return false;
            }
        }
        return true;
    }

    private boolean ejectItems() {
        // NeoForge's insert hook handles targets exposed through its item handler. The container
        // path below runs only when the hook reports no transfer.
        if (VanillaInventoryCodeHooks.insertHook(this)) {
            return true;
        } else {
            Container container = getTargetContainer(this);
            if (container == null) {
                return false;
            } else {
                // Items enter the target through the face that points back at the hopper, hence
                // the opposite of FACING.
                Direction direction = this.getBlockState().getValue(HopperBlock.FACING).getOpposite();
                if (isFullContainer(container, direction)) {
                    return false;
                } else {
                    for (int i = 0; i < this.getContainerSize(); ++i) {
                        if (!this.getItem(i).isEmpty()) {
                            ItemStack itemstack = this.getItem(i).copy();
                            // Up to 4 items leave slot i per attempt. With 10 in the slot and a
                            // target that takes 3: removeItem leaves 6, the remainder is 1, the
                            // copy shrinks by min(4, 10) - 1 = 3 to 7, and 7 is written back.
                            ItemStack remainder = addItem(this, container, this.removeItem(i, 4), direction);
                            // Only a slot whose whole batch was accepted counts as success. A
                            // partial move is kept, but the loop moves on to the next slot, and
                            // the method returns false if no slot fully succeeds.
                            if (remainder.isEmpty()) {
                                container.setChanged();
                                return true;
                            }
                            // Put back only what the target did not take
                            itemstack.shrink(Math.min(4, itemstack.getCount()) - remainder.getCount());
                            this.setItem(i, itemstack);
                        }
                    }
                    return false;
                }
            }
        }
    }

    private boolean suckInItems() {
        // A non-null result means NeoForge's extract hook handled the block above, whether or not
        // anything moved. Null falls through to the container and item-entity checks.
        Boolean ret = VanillaInventoryCodeHooks.extractHook(this.level, this);
        if (ret != null) return ret;
        else {
            Container container = getSourceContainer(this);
            if (container != null) {
                // Items leave the source through its bottom face, the side that touches the
                // hopper.
                Direction direction = Direction.DOWN;
                if (isEmptyContainer(container, direction)) {
                    return false;
                } else {
                    if (container instanceof WorldlyContainer) {
                        WorldlyContainer worldlycontainer = (WorldlyContainer)container;
                        int[] slots = worldlycontainer.getSlotsForFace(direction);
                        for(int slot : slots) {
                            if (tryTakeInItemFromSlot(this, container, slot, direction)) {
                                return true;
                            }
                        }
                    } else {
                        for(int k = 0; k < container.getContainerSize(); ++k) {
                            if (tryTakeInItemFromSlot(this, container, k, direction)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            } else {
                // With no container above, item entities inside itemSuckAabb are tried in the
                // order returned. The loop stops at the first one whose stack is fully absorbed.
                for(ItemEntity itementity : getItemsAtAndAbove(this)) {
                    if (addItem(this, itementity)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Nullable
    private static Container getTargetContainer(EnderHopperBlockEntity hopper) {
        return HopperBlockEntity.getContainerAt(hopper.getLevel(), hopper.getBlockPos().relative(hopper.getBlockState().getValue(HopperBlock.FACING)));
    }

    @Nullable
    private static Container getSourceContainer(EnderHopperBlockEntity hopper) {
        return HopperBlockEntity.getContainerAt(hopper.getLevel(), hopper.getBlockPos().above());
    }

    /**
     * Only entities still alive are returned, so items already discarded are skipped.
     */
    public static List<ItemEntity> getItemsAtAndAbove(EnderHopperBlockEntity hopper) {
        return hopper.getLevel().getEntitiesOfClass(ItemEntity.class, hopper.itemSuckAabb, EntitySelector.ENTITY_STILL_ALIVE);
    }

    /**
     * A container is full when every slot reachable from that face is at its stack limit. A
     * worldly container that exposes no slots on the face counts as full, and so does one with no
     * slots at all.
     */
    private static boolean isFullContainer(Container container, Direction direction) {
        if (container instanceof WorldlyContainer) {
            WorldlyContainer worldlycontainer = (WorldlyContainer)container;
            int[] slots = worldlycontainer.getSlotsForFace(direction);
            for(int i : slots) {
                ItemStack itemstack = container.getItem(i);
                if (itemstack.getCount() < itemstack.getMaxStackSize()) {
                    return false;
                }
            }
        } else {
            int j = container.getContainerSize();
            for(int k = 0; k < j; ++k) {
                ItemStack itemstack = container.getItem(k);
                if (itemstack.getCount() < itemstack.getMaxStackSize()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A container is empty when no reachable slot holds anything. With no reachable slots it also
     * counts as empty, so nothing is pulled.
     */
    private static boolean isEmptyContainer(Container container, Direction direction) {
        if (container instanceof WorldlyContainer) {
            WorldlyContainer worldlycontainer = (WorldlyContainer)container;
            int[] slots = worldlycontainer.getSlotsForFace(direction);
            for(int i : slots) {
                ItemStack itemstack = container.getItem(i);
                if (!itemstack.isEmpty()) {
                    return false;
                }
            }
        } else {
            int j = container.getContainerSize();
            for(int k = 0; k < j; ++k) {
                ItemStack itemstack = container.getItem(k);
                if (!itemstack.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Moves exactly one item per call. It removes one item from the slot, and if the hopper cannot
     * hold it, writes back the copy taken before removal so the slot is as it was.
     */
    private static boolean tryTakeInItemFromSlot(Hopper hopper, Container container, int slot, Direction direction) {
        ItemStack itemstack = container.getItem(slot);
        if (!itemstack.isEmpty() && canTakeItemFromContainer(container, itemstack, slot, direction)) {
            ItemStack originalStack = itemstack.copy();
            ItemStack remainder = addItem(container, hopper, container.removeItem(slot, 1), null);
            if (remainder.isEmpty()) {
                container.setChanged();
                return true;
            }
            container.setItem(slot, originalStack);
        }
        return false;
    }

    private static boolean canTakeItemFromContainer(Container container, ItemStack stack, int slot, Direction direction) {
        // Plain containers allow extraction from any slot; worldly ones decide per slot, stack and
        // face.
        return !(container instanceof WorldlyContainer) || ((WorldlyContainer)container).canTakeItemThroughFace(slot, stack, direction);
    }

    /**
     * Fills target slots in order until the stack is used up, then returns what is left, or EMPTY
     * when everything fit. A worldly target is limited to its face slots only when a direction is
     * given; with a null direction every slot is tried. The passed stack itself may be placed into
     * a slot or shrunk.
     */
    public static ItemStack addItem(@Nullable Container source, Container target, ItemStack stack, @Nullable Direction direction) {
        if (target instanceof WorldlyContainer && direction != null) {
            WorldlyContainer worldlycontainer = (WorldlyContainer)target;
            int[] slots = worldlycontainer.getSlotsForFace(direction);
            for(int i = 0; i < slots.length && !stack.isEmpty(); ++i) {
                stack = tryMoveInItem(source, target, stack, slots[i], direction);
            }
        } else {
            int j = target.getContainerSize();
            for(int k = 0; k < j && !stack.isEmpty(); ++k) {
                stack = tryMoveInItem(source, target, stack, k, direction);
            }
        }
        return stack;
    }

    /**
     * Returns true only when the entity's whole stack fit, and in that case the entity is
     * discarded. Otherwise the entity keeps the leftover and the result is false, even if part of
     * the stack was taken.
     */
    public static boolean addItem(Container container, ItemEntity itemEntity) {
        boolean flag = false;
        ItemStack itemstack = itemEntity.getItem().copy();
        ItemStack remainder = addItem(null, container, itemstack, null);
        if (remainder.isEmpty()) {
            flag = true;
            itemEntity.discard();
        } else {
            itemEntity.setItem(remainder);
        }
        return flag;
    }

    /**
     * An empty slot takes the whole incoming stack object as it is. Otherwise items merge up to
     * the stack's max size: with 60 in the slot, 10 incoming and a limit of 64, room is 4, so 4
     * move and 6 are returned. The slot's stack is grown in place through the object that getItem
     * returned.
     */
    private static ItemStack tryMoveInItem(@Nullable Container source, Container target, ItemStack stack, int slot, @Nullable Direction direction) {
        ItemStack itemstack = target.getItem(slot);
        if (canPlaceItemInContainer(target, stack, slot, direction)) {
            boolean flag = false;
            if (itemstack.isEmpty()) {
                target.setItem(slot, stack);
                stack = ItemStack.EMPTY;
                flag = true;
            } else if (canMergeItems(itemstack, stack)) {
                int i = stack.getMaxStackSize() - itemstack.getCount();
                int j = Math.min(stack.getCount(), i);
                stack.shrink(j);
                itemstack.grow(j);
                flag = j > 0;
            }
            if (flag) {
                target.setChanged();
            }
        }
        return stack;
    }

    private static boolean canPlaceItemInContainer(Container container, ItemStack stack, int slot, @Nullable Direction direction) {
        // Both the container's own slot check and, for worldly containers, the face check must
        // pass.
        if (!container.canPlaceItem(slot, stack)) {
            return false;
        } else {
            return !(container instanceof WorldlyContainer) || ((WorldlyContainer)container).canPlaceItemThroughFace(slot, stack, direction);
        }
    }

    private static boolean canMergeItems(ItemStack stack1, ItemStack stack2) {
        // Merging needs the same item, the same damage value, a slot stack not over its limit, and
        // equal components.
        return stack1.getItem() == stack2.getItem()
                && stack1.getDamageValue() == stack2.getDamageValue()
                && stack1.getCount() <= stack1.getMaxStackSize()
                && ItemStack.isSameItemSameComponents(stack1, stack2);
    }
}
