/*
 * A hopper whose container methods switch to a shared per-channel storage from ModStorage once a
 * channel id is set on a server level, and otherwise use its own slots. pushItemsTick drives the
 * work each tick. It counts down a cooldown, then pushes up to four items from one slot into the
 * faced block and pulls one item from above or from loose item entities, preferring Forge item
 * handlers over plain containers. Linked hoppers register their position per channel with
 * ModStorage and request chunk forcing while the channel storage holds items. The request is
 * dropped when the storage empties, the channel changes or the hopper goes through m_7651_, unless
 * another forcing hopper shares the chunk. The channel id and cooldown are kept in NBT.
 */
package org.mideza.hoppevoid.block.entity;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.menu.EnderHopperMenu;
import org.mideza.hoppevoid.storage.DynamicContainerItemHandler;
import org.mideza.hoppevoid.storage.ModStorage;

public class EnderHopperBlockEntity extends HopperBlockEntity {

    /**
     * Null means unlinked: getActiveInventory then yields null and every delegated container
     * method works on the hopper's own slots. It is set through setChannelId or read back from the
     * ChannelId tag.
     */
    @Nullable
    private String channelId = null;
    /**
     * Ticks left before the next transfer attempt. pushItemsTick decrements it every call, and
     * m_59409_ treats only values above zero as waiting, so the starting -1 lets the first tick
     * try a move. It is saved as CustomCooldown.
     */
    private int customCooldown = -1;
    /**
     * Whether this hopper currently requests forcing for its chunk. updateChunkLoading compares
     * against it to skip repeated requests, and other hoppers in the same chunk read it before
     * releasing the chunk.
     */
    private boolean chunkForced = false;
    /**
     * Fixed search region for loose item entities, built once in the constructor from the position
     * and used by getItemsAtAndAbove.
     */
    private final AABB itemSuckAabb;
    /**
     * Handed out by getCapability. The supplier gives the handler this block entity itself, whose
     * container methods are the channel-aware overrides below.
     */
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> new DynamicContainerItemHandler(() -> this));

    public EnderHopperBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        // Extends from the block corner by 1.0, 1.5 and 1.0 along the three coordinates, so it
        // reaches half a block past the block along the second one.
        this.itemSuckAabb = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1.0D, pos.m_123342_() + 1.5D, pos.m_123343_() + 1.0D);
    }

    @Override
    public BlockEntityType<?> m_58903_() {
        return ModBlockEntities.ENDER_HOPPER_BE.get();
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory playerInventory) {
        // Passes the shortened channel id and the current slot count, which is the channel
        // storage's size when the hopper is linked on a server level.
        return new EnderHopperMenu(id, playerInventory, this, getShortChannelId(), this.m_6643_());
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.hoppervoid.ender_hopper");
    }

    /**
     * The field is assigned first, so from here on getActiveInventory already resolves to the new
     * channel. On the client, only the field, m_6596_ and the block update at the end take effect.
     * Null unlinks the hopper and sends container calls back to its local slots.
     */
    public void setChannelId(String newChannelId) {
        String oldChannelId = this.channelId;
        this.channelId = newChannelId;

        // Only a change to a different channel drops the old registration and this hopper's chunk
        // request. Setting the same id again skips this step but still re-registers below.
        if (oldChannelId != null && !oldChannelId.equals(newChannelId)) {
            if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
                ModStorage.unregisterHopper(oldChannelId, GlobalPos.m_122643_(this.f_58857_.m_46472_(), this.m_58899_()));
                this.updateChunkLoading(false);
            }
        }

        if (newChannelId != null) {
            if (this.f_58857_ != null && !this.f_58857_.f_46443_ && this.f_58857_ instanceof ServerLevel serverLevel) {
                Container storage = ModStorage.getOrCreateChannelStorage(serverLevel, newChannelId);

                // Move whatever the hopper held locally into the channel storage
                for (int i = 0; i < super.m_6643_(); i++) {
                    // The super accessors reach the local slots; the overrides would already point
                    // at the channel storage because channelId is set. Whatever does not fit is
                    // written back into the same local slot.
                    ItemStack stack = super.m_8020_(i);
                    if (!stack.m_41619_()) {
                        ItemStack remainder = m_59326_(null, storage, stack, null);
                        super.m_6836_(i, remainder);
                    }
                }

                ModStorage.registerHopper(newChannelId, GlobalPos.m_122643_(this.f_58857_.m_46472_(), this.m_58899_()));

                // Forcing is requested only if the channel storage holds something after the move;
                // an empty channel does not force the chunk here.
                if (!storage.m_7983_()) {
                    this.updateChunkLoading(true);
                }
            }
        }

        // Runs on both sides and also for a null id, marking the change and calling m_7260_ with
        // the unchanged state and flag 3.
        this.m_6596_();
        if (this.f_58857_ != null) {
            this.f_58857_.m_7260_(this.m_58899_(), this.m_58900_(), this.m_58900_(), 3);
        }
    }

    @Nullable
    public String getChannelId() {
        return channelId;
    }

    /**
     * Empty string when unlinked or when the id is empty; otherwise the shortened form from
     * EnderPouchItem, which the menu shows.
     */
    public String getShortChannelId() {
        if (channelId == null || channelId.isEmpty()) {
            return "";
        }
        return EnderPouchItem.getShortChannelId(channelId);
    }

    // ==========================================
    // Chunk Loading
    // ==========================================

    @Override
    public void m_7651_() {
        // Drops the channel registration and this hopper's chunk request before the superclass
        // runs. On a level that is not a ServerLevel, updateChunkLoading returns without touching
        // chunkForced.
        if (this.channelId != null) {
            if (this.f_58857_ != null) {
                ModStorage.unregisterHopper(this.channelId, GlobalPos.m_122643_(this.f_58857_.m_46472_(), this.m_58899_()));
            }
        }
        updateChunkLoading(false);
        super.m_7651_();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Loading the tag restores only the field, so registration is redone here once the level
        // is known. The storage is created if missing, and the chunk is forced only while that
        // storage holds items.
        if (this.channelId != null) {
            if (this.f_58857_ != null && !this.f_58857_.f_46443_ && this.f_58857_ instanceof ServerLevel serverLevel) {
                Container storage = ModStorage.getOrCreateChannelStorage(serverLevel, this.channelId);

                ModStorage.registerHopper(this.channelId, GlobalPos.m_122643_(this.f_58857_.m_46472_(), this.m_58899_()));

                updateChunkLoading(!storage.m_7983_());
            }
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Only the item handler capability is replaced, and only while f_58859_ is false. The side
        // is ignored, so every face gets the same handler.
        if (!this.f_58859_ && cap == ForgeCapabilities.ITEM_HANDLER) {
            return this.itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // The cached handler is invalidated along with the inherited capabilities so holders of it
        // drop the reference.
        this.itemHandler.invalidate();
    }

    /**
     * Brings chunk forcing in line with shouldForce. If chunkForced already equals it, nothing
     * happens; on a non-server level the field stays as it was, so a later call retries.
     */
    public void updateChunkLoading(boolean shouldForce) {
        if (this.chunkForced == shouldForce) return;
        if (this.f_58857_ instanceof ServerLevel serverLevel) {
            ChunkPos chunkPos = new ChunkPos(this.m_58899_());
            // Set before the scan: when releasing, this hopper's own entry already reads false, so
            // it does not keep its own chunk forced.
            this.chunkForced = shouldForce;
            // The chunk stays forced while another Ender Hopper in it still needs it
            if (shouldForce || ModStorage.getHopperLocations().stream().flatMap(Set::stream).noneMatch(other -> other.m_122640_().equals(serverLevel.m_46472_())
                    && new ChunkPos(other.m_122646_()).equals(chunkPos)
                    && serverLevel.m_7702_(other.m_122646_()) instanceof EnderHopperBlockEntity hopper && hopper.chunkForced)) {
                serverLevel.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, shouldForce);
            }
        }
    }

    // ==========================================
    // Delegation
    // ==========================================

    private Container getActiveInventory() {
        // Yields channel storage only on a ServerLevel with a channel set. It is null on the
        // client, when unlinked, or whenever ModStorage.getChannelStorage returns null, and each
        // override then falls back to the inherited slots.
        if (this.channelId != null && this.f_58857_ != null && !this.f_58857_.f_46443_ && this.f_58857_ instanceof ServerLevel serverLevel) {
            return ModStorage.getChannelStorage(serverLevel, this.channelId);
        }
        return null;
    }

    /**
     * The overrides below route each call to the active channel storage or to the inherited slots.
     * The same index can therefore name different slots on client and server.
     */
    @Override
    public int m_6643_() {
        Container active = getActiveInventory();
        return active != null ? active.m_6643_() : super.m_6643_();
    }

    @Override
    public boolean m_7983_() {
        Container active = getActiveInventory();
        return active != null ? active.m_7983_() : super.m_7983_();
    }

    @Override
    public ItemStack m_8020_(int index) {
        Container active = getActiveInventory();
        return active != null ? active.m_8020_(index) : super.m_8020_(index);
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        Container active = getActiveInventory();
        return active != null ? active.m_7407_(index, count) : super.m_7407_(index, count);
    }

    @Override
    public ItemStack m_8016_(int index) {
        Container active = getActiveInventory();
        return active != null ? active.m_8016_(index) : super.m_8016_(index);
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        Container active = getActiveInventory();
        if (active != null) active.m_6836_(index, stack);
        else super.m_6836_(index, stack);
    }

    @Override
    public void m_6211_() {
        // Unlike the other overrides, m_6211_ and m_6596_ act on both the active channel storage
        // and the local slots.
        Container active = getActiveInventory();
        if (active != null) active.m_6211_();
        super.m_6211_();
    }

    @Override
    public void m_6596_() {
        Container active = getActiveInventory();
        if (active != null) active.m_6596_();
        super.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // ChannelId is written only when set, while CustomCooldown is written every time, so a
        // cooldown of -1 round-trips.
        super.m_183515_(tag);
        if (channelId != null) {
            tag.m_128359_("ChannelId", channelId);
        }
        tag.m_128405_("CustomCooldown", this.customCooldown);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys keep the current values; no registration happens here because onLoad does
        // that.
        if (tag.m_128441_("ChannelId")) {
            this.channelId = tag.m_128461_("ChannelId");
        }
        if (tag.m_128441_("CustomCooldown")) {
            this.customCooldown = tag.m_128451_("CustomCooldown");
        }
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void setCustomCooldown(int cooldown) {
        this.customCooldown = cooldown;
    }

    /**
     * Waiting only while the cooldown is above zero; 0 and negative values both allow a transfer.
     */
    public boolean m_59409_() {
        return this.customCooldown > 0;
    }

    // ==========================================
    // Tick
    // ==========================================

    public static void pushItemsTick(Level level, BlockPos pos, BlockState state, EnderHopperBlockEntity blockEntity) {
        // With the config flag off, nothing runs, including the countdown. After a successful move
        // the cooldown becomes 2: the next call leaves 1 (still waiting) and the one after leaves
        // 0 and tries again, so there is at most one move every two calls.
        if (!Config.enderHopperFunctionEnabled) return;
        blockEntity.customCooldown--;

        // Every 100 ticks, release the forced chunk once the channel storage is empty
        if (blockEntity.chunkForced && blockEntity.channelId != null) {
            // The phase depends on the position value. With m_46467_ at 1250 and a position value
            // of 50, the sum 1300 gives 0 and the check runs. floorMod keeps negative sums within
            // 0 to 99.
            if (Math.floorMod(level.m_46467_() + pos.m_121878_(), 100L) == 0L) {
                if (level instanceof ServerLevel serverLevel) {
                    Container storage = ModStorage.getChannelStorage(serverLevel, blockEntity.channelId);
                    // A null storage never triggers a release; only a storage that reports empty
                    // does.
                    if (storage != null && storage.m_7983_()) {
                        blockEntity.updateChunkLoading(false);
                    }
                }
            }
        }

        if (!blockEntity.m_59409_()) {
            // After a failed attempt the cooldown sits at 0, so the next call decrements it to -1
            // and tries again right away.
            blockEntity.setCustomCooldown(0);

            if (blockEntity.tryMoveItems()) {
                blockEntity.setCustomCooldown(2);
                m_155232_(level, pos, state);
            }
        }
    }


    // ==========================================
    // IO
    // ==========================================

    private boolean tryMoveItems() {
        // Checks the cooldown and the f_54022_ state property itself and refuses on the client.
        // Pushing is tried before pulling and the results are ORed, so one call can both send and
        // take items.
        if (this.f_58857_ == null || this.f_58857_.f_46443_ || this.m_59409_() || !this.m_58900_().m_61143_(HopperBlock.f_54022_)) {
            return false;
        } else {
            boolean flag = false;

            if (!this.m_7983_()) {
                flag = this.ejectItems();
            }

            // Pulling is skipped when m_59404_ reports every slot full.
            if (!this.m_59404_()) {
                flag |= suckInItems();
            }

            return flag;
        }
    }

    /**
     * Returns false at the first slot that is m_41619_ or below its own m_41741_, and true
     * otherwise. With zero slots it also returns true, which blocks pulling.
     */
    private boolean m_59404_() {
        for (int i = 0; i < this.m_6643_(); ++i) {
            ItemStack itemstack = this.m_8020_(i);
            if (itemstack.m_41619_() || itemstack.m_41613_() < itemstack.m_41741_()) {
                return false;
            }
        }

        return true;
    }

    private boolean ejectItems() {
        // The target position is one step along the f_54021_ facing, while the face passed to the
        // target is m_122424_ of that facing.
        Direction direction = this.m_58900_().m_61143_(HopperBlock.f_54021_).m_122424_();
        BlockPos targetPos = this.m_58899_().m_121945_(this.m_58900_().m_61143_(HopperBlock.f_54021_));

        Optional<IItemHandler> targetHandlerOpt = getItemHandler(this.f_58857_, targetPos, direction);

        // The plain container lookup runs only when no item handler is found, so a block exposing
        // the capability is never used as a container here.
        Container targetContainer = targetHandlerOpt.isPresent() ? null : getTargetContainer(this);

        // A container is skipped when m_59385_ finds all its reachable slots at their limit; a
        // handler is tried without such a check.
        if (targetHandlerOpt.isPresent() || (targetContainer != null && !m_59385_(targetContainer, direction))) {
            for (int i = 0; i < this.m_6643_(); ++i) {
                if (!this.m_8020_(i).m_41619_()) {
                    ItemStack originalStack = this.m_8020_(i).m_41777_();
                    // Up to four items leave one slot per call. Example: the slot holds 10, four
                    // are taken, and the target accepts 3 and returns 1. Then transferred is 3 and
                    // the slot is rebuilt from the copy as 7, so the returned item is not lost.
                    ItemStack stackToInsert = this.m_7407_(i, 4);

                    // Handler insertion ignores the face; container insertion uses it to choose
                    // side slots.
                    ItemStack remainder = targetHandlerOpt
                            .map(handler -> insertItem(handler, stackToInsert))
                            .orElseGet(() -> m_59326_(this, targetContainer, stackToInsert, direction));

                    int transferred = stackToInsert.m_41613_() - remainder.m_41613_();

                    if (transferred > 0) {
                        ItemStack remainderInSlot = originalStack.m_41777_();
                        remainderInSlot.m_41774_(transferred);
                        this.m_6836_(i, remainderInSlot);

                        if (targetContainer != null) {
                            targetContainer.m_6596_();
                        }
                        // Returns after the first slot that moved anything, so one call sends at
                        // most four items.
                        return true;
                    } else {
                        // When nothing was accepted, the slot is restored from the copy, undoing
                        // the removal.
                        this.m_6836_(i, originalStack);
                    }
                }
            }
        }
        return false;
    }

    private boolean suckInItems() {
        Direction direction = Direction.DOWN;
        // Pulls from the position above, asking for its lower face. An item handler comes first,
        // then a container, and loose item entities are looked at only when neither exists.
        Optional<IItemHandler> sourceHandlerOpt = getItemHandler(this.f_58857_, this.m_58899_().m_7494_(), direction);

        if (sourceHandlerOpt.isPresent()) {
            return tryTakeInItemFromHandler(this, sourceHandlerOpt.get());
        } else {
            Container container = getSourceContainer(this);
            if (container != null) {
                // There is nothing to take when m_59397_ finds every reachable slot of the source
                // m_41619_.
                if (m_59397_(container, direction)) {
                    return false;
                } else {
                    if (container instanceof WorldlyContainer) {
                        // Sided sources offer only the slots for this face. Each slot yields at
                        // most one item, and the first success ends the call.
                        for (int i : ((WorldlyContainer)container).m_7071_(direction)) {
                            if (m_59354_(this, container, i, direction)) {
                                return true;
                            }
                        }
                    } else {
                        for (int j = 0; j < container.m_6643_(); ++j) {
                            if (m_59354_(this, container, j, direction)) {
                                return true;
                            }
                        }
                    }

                    return false;
                }
            } else {
                // Entities are tried in list order until one is taken whole; a partly taken entity
                // keeps its remainder and the loop moves on.
                for (ItemEntity itemEntity : getItemsAtAndAbove(this)) {
                    if (m_59331_(this, itemEntity)) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    // ==========================================
    // Containers
    // ==========================================

    @Nullable
    private static Container getTargetContainer(EnderHopperBlockEntity hopper) {
        // Resolved by HopperBlockEntity.m_59390_ at the position one step along the facing. Null
        // leaves ejectItems with nothing to do when no handler exists either.
        return HopperBlockEntity.m_59390_(hopper.m_58904_(), hopper.m_58899_().m_121945_(hopper.m_58900_().m_61143_(HopperBlock.f_54021_)));
    }

    @Nullable
    private static Container getSourceContainer(EnderHopperBlockEntity hopper) {
        // The same lookup for the position directly above; null sends suckInItems on to loose item
        // entities.
        return HopperBlockEntity.m_59390_(hopper.m_58904_(), hopper.m_58899_().m_7494_());
    }

    /**
     * Retrieves an IItemHandler from the given Forge Capability system for the BlockEntity at the specified Level and BlockPos.
     * If the level or BlockEntity is null, or if no handler is present, it returns an empty Optional.
     *
     * @param level the level where the BlockEntity is located
     * @param pos the position of the BlockEntity in the level
     * @param face the direction to access the capability, or null
     * @return an Optional containing the IItemHandler instance if available, or an empty Optional otherwise
     */
    private static Optional<IItemHandler> getItemHandler(Level level, BlockPos pos, @Nullable Direction face) {
        if (level == null) return Optional.empty();
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity == null) return Optional.empty();

        // resolve turns the LazyOptional into a plain Optional, which is empty when the capability
        // is absent for that face.
        return blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, face).resolve();
    }

    private static ItemStack insertItem(IItemHandler handler, ItemStack stack) {
        ItemStack ret = stack;
        // Fills handler slots in order with real inserts, passing each slot's leftover to the
        // next, and stops once nothing is left. Returns what no slot took; with zero slots that is
        // the stack unchanged.
        for(int i = 0; i < handler.getSlots() && !ret.m_41619_(); i++) {
            ret = handler.insertItem(i, ret, false);
        }
        return ret;
    }

    // ==========================================
    // Container Manipulation & Vanilla Hopper Helpers
    // ==========================================

    public static List<ItemEntity> getItemsAtAndAbove(EnderHopperBlockEntity hopper) {
        // Returns entities of type ItemEntity inside itemSuckAabb that pass
        // EntitySelector.f_20402_.
        return hopper.m_58904_().m_6443_(ItemEntity.class, hopper.itemSuckAabb, EntitySelector.f_20402_);
    }

    private static boolean m_59385_(Container container, Direction direction) {
        // True when every slot reachable from the face (every slot for non-sided containers) has
        // m_41613_ at least m_41741_. A container with no reachable slots counts as full and
        // ejectItems skips it.
        if (container instanceof WorldlyContainer worldlyContainer) {
            for (int i : worldlyContainer.m_7071_(direction)) {
                ItemStack itemstack = container.m_8020_(i);
                if (itemstack.m_41613_() < itemstack.m_41741_()) return false;
            }
        } else {
            for (int j = 0; j < container.m_6643_(); ++j) {
                ItemStack itemstack = container.m_8020_(j);
                if (itemstack.m_41613_() < itemstack.m_41741_()) return false;
            }
        }
        return true;
    }

    private static boolean m_59397_(Container container, Direction direction) {
        // True when every reachable slot is m_41619_. No reachable slots also gives true, so
        // suckInItems takes nothing.
        if (container instanceof WorldlyContainer worldlyContainer) {
            for (int i : worldlyContainer.m_7071_(direction)) {
                if (!container.m_8020_(i).m_41619_()) return false;
            }
        } else {
            for (int j = 0; j < container.m_6643_(); ++j) {
                if (!container.m_8020_(j).m_41619_()) return false;
            }
        }
        return true;
    }

    private static boolean m_59354_(Hopper hopper, Container container, int slot, Direction direction) {
        // Moves one item from the slot into the hopper, all or nothing: if any of it comes back,
        // the slot is restored from the copy and false is returned. The source is marked changed
        // only on success.
        ItemStack itemstack = container.m_8020_(slot);
        if (!itemstack.m_41619_() && canTakeItemFromContainer(container, itemstack, slot, direction)) {
            ItemStack originalStack = itemstack.m_41777_();
            ItemStack stackToInsert = container.m_7407_(slot, 1);
            ItemStack remainder = m_59326_(container, hopper, stackToInsert, null);

            if (remainder.m_41619_()) {
                container.m_6596_();
                return true;
            } else {
                container.m_6836_(slot, originalStack);
                return false;
            }
        }
        return false;
    }

    private static boolean tryTakeInItemFromHandler(Hopper hopper, IItemHandler handler) {
        // Stops at the first item the hopper keeps. If a real extract comes back, insertItem
        // pushes it into the handler's slots in order, not necessarily the slot it came from, and
        // the scan goes on.
        for(int i = 0; i < handler.getSlots(); i++) {
            ItemStack simulate = handler.extractItem(i, 1, true);
            // Only take for real what the hopper has room for: the source may not take it back
            if(!simulate.m_41619_() && canAccept(hopper, simulate)) {
                ItemStack stackReal = handler.extractItem(i, 1, false);
                if(!stackReal.m_41619_()) {
                    ItemStack remainder = m_59326_(null, hopper, stackReal, null);
                    if(remainder.m_41619_()) {
                        return true;
                    } else {
                        insertItem(handler, remainder);
                    }
                }
            }
        }
        return false;
    }

    private static boolean canAccept(Container destination, ItemStack stack) {
        // True at the first slot that m_59334_ allows with no face and that is m_41619_ or holds
        // an m_59344_ match below its limit. This shows room for at least one more item, not how
        // many fit.
        for (int k = 0; k < destination.m_6643_(); ++k) {
            ItemStack destStack = destination.m_8020_(k);
            if (m_59334_(destination, stack, k, null) && (destStack.m_41619_() || m_59344_(destStack, stack) && destStack.m_41613_() < destStack.m_41741_())) {
                return true;
            }
        }
        return false;
    }

    private static boolean canTakeItemFromContainer(Container container, ItemStack stack, int slot, Direction direction) {
        // Non-sided containers allow every extraction; sided ones decide per slot and face through
        // m_7157_.
        return !(container instanceof WorldlyContainer) || ((WorldlyContainer)container).m_7157_(slot, stack, direction);
    }

    public static ItemStack m_59326_(@Nullable Container container, Container destination, ItemStack stack, @Nullable Direction direction) {
        // Uses only face slots when the destination is sided and a face is given; otherwise it
        // walks all slots in order. It stops once the stack is used up and returns the leftover.
        // The first argument is only passed along.
        if (destination instanceof WorldlyContainer && direction != null) {
            WorldlyContainer worldlyContainer = (WorldlyContainer)destination;
            for (int i : worldlyContainer.m_7071_(direction)) {
                if (stack.m_41619_()) break;
                stack = m_59320_(container, destination, stack, i, direction);
            }
        } else {
            int j = destination.m_6643_();
            for (int k = 0; k < j; ++k) {
                if (stack.m_41619_()) break;
                stack = m_59320_(container, destination, stack, k, direction);
            }
        }
        return stack;
    }

    public static boolean m_59331_(Container container, ItemEntity itemEntity) {
        boolean flag = false;
        // Works on a copy of the entity's stack. If everything fits, the entity gets m_146870_ and
        // true is returned; otherwise the entity's stack becomes the leftover and false is
        // returned, even if part was taken.
        ItemStack itemstack = itemEntity.m_32055_().m_41777_();
        ItemStack remainder = m_59326_(null, container, itemstack, null);
        if (remainder.m_41619_()) {
            flag = true;
            itemEntity.m_146870_();
        } else {
            itemEntity.m_32045_(remainder);
        }
        return flag;
    }

    private static ItemStack m_59320_(@Nullable Container container, Container destination, ItemStack stack, int slot, @Nullable Direction direction) {
        // An allowed m_41619_ slot receives the stack object itself and the caller gets f_41583_
        // back. A matching slot is topped up: with 10 in the stack, limit 64 and 60 in the slot, i
        // and j are 4, leaving 6 and 64. m_59344_ requires the slot count not to exceed the limit,
        // so i is never negative.
        ItemStack destStack = destination.m_8020_(slot);
        if (m_59334_(destination, stack, slot, direction)) {
            boolean flag = false;
            if (destStack.m_41619_()) {
                destination.m_6836_(slot, stack);
                stack = ItemStack.f_41583_;
                flag = true;
            } else if (m_59344_(destStack, stack)) {
                int i = stack.m_41741_() - destStack.m_41613_();
                int j = Math.min(stack.m_41613_(), i);
                stack.m_41774_(j);
                destStack.m_41769_(j);
                flag = j > 0;
            }
            // The destination is marked changed only when something actually moved.
            if (flag) destination.m_6596_();
        }
        return stack;
    }

    private static boolean m_59334_(Container destination, ItemStack stack, int slot, @Nullable Direction direction) {
        // Both m_7013_ and, for sided destinations, m_7155_ with the given face (possibly null)
        // must pass.
        if (!destination.m_7013_(slot, stack)) return false;
        if (destination instanceof WorldlyContainer worldlyContainer) {
            if (!worldlyContainer.m_7155_(slot, stack, direction)) return false;
        }
        return true;
    }

    private static boolean m_59344_(ItemStack destStack, ItemStack sourceStack) {
        // Requires the same item reference, equal m_41773_, a slot count not above its limit, and
        // m_150942_ agreeing on the two stacks.
        return destStack.m_41720_() == sourceStack.m_41720_() && destStack.m_41773_() == sourceStack.m_41773_() && destStack.m_41613_() <= destStack.m_41741_() && ItemStack.m_150942_(destStack, sourceStack);
    }
}
