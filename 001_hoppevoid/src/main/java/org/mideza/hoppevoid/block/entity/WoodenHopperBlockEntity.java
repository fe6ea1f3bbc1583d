/*
 * Single-slot hopper built on HopperBlockEntity that moves at most one item per transfer and waits
 * a fixed cooldown after each successful move. serverTick counts customCooldown down. Once it runs
 * out and the state allows it, serverTick calls tryMoveItems, which first pushes the held item
 * into the container at the facing side. If the slot is then empty, tryMoveItems pulls one item
 * from the container at m_7494_ of the position, or from item entities inside itemSuckAabb. The
 * static insertion helpers apply each target's per-slot cap, which is 1 here. Failed moves restore
 * a saved copy of the original stack.
 */
package org.mideza.hoppevoid.block.entity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.mideza.hoppevoid.menu.WoodenHopperMenu;

public class WoodenHopperBlockEntity extends HopperBlockEntity {
    /**
     * Starts at -1, so the first serverTick call may act at once. Positive values are calls still
     * to wait; 0 or less lets the next call try to move items.
     */
    private int customCooldown = -1;
    /**
     * Built once from m_59300_'s bounds offset to pos, which is fixed for the life of the entity.
     */
    private final AABB itemSuckAabb;
    /**
     * An InvWrapper over this entity, so item-handler users see the same one-slot view as
     * Container callers.
     */
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> new InvWrapper(this));

    public WoodenHopperBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        this.itemSuckAabb = this.m_59300_().m_83215_().m_82338_(pos);
        // Replaces the inherited item list with a single slot holding ItemStack.f_41583_; the size
        // and cap overrides below assume exactly that one slot.
        this.m_6520_(NonNullList.m_122780_(1, ItemStack.f_41583_));
    }

    /**
     * The inherited constructor receives no type, so this override is what reports the registered
     * wooden hopper type.
     */
    @Override
    public BlockEntityType<?> m_58903_() {
        return ModBlockEntities.WOODEN_HOPPER_BE.get();
    }

    @Override
    public int m_6643_() {
        return 1;
    }

    /**
     * Per-slot cap read by m_59320_ when this hopper is the target, so slot 0 never holds more
     * than one item.
     */
    @Override
    public int m_6893_() {
        return 1;
    }

    /**
     * Only slot 0 takes anything, and never an empty stack.
     */
    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return slot == 0 && !stack.m_41619_();
    }

    /**
     * Insertion through any face accepts exactly what m_7013_ accepts; the direction is ignored.
     */
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction direction) {
        return this.m_7013_(slot, stack);
    }

    /**
     * Extraction is allowed from every face, for any slot and stack.
     */
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return true;
    }

    /**
     * Any positive request becomes the fixed 64 and anything else becomes 0; for example 8 gives
     * 64 and -3 gives 0.
     */
    public void m_59395_(int cooldown) {
        this.customCooldown = cooldown > 0 ? 64 : 0;
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory playerInventory) {
        return new WoodenHopperMenu(id, playerInventory, this);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.hoppervoid.wooden_hopper");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("CustomCooldown", this.customCooldown);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Without the key, customCooldown keeps its current value (-1 on a fresh entity).
        if (tag.m_128441_("CustomCooldown")) {
            this.customCooldown = tag.m_128451_("CustomCooldown");
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!this.f_58859_ && cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemHandler.invalidate();
    }

    /**
     * Each call lowers customCooldown by one and acts only when the result is at most 0 and the
     * state's f_54022_ value is true. After a move the counter is set to 64: the next 63 calls
     * return early, and the 64th brings it to 0 and acts again. When nothing moves, the counter
     * stays 0 and the next call tries again. While f_54022_ is false the counter keeps dropping
     * below 0 until an acting call resets it.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, WoodenHopperBlockEntity hopper) {
        hopper.customCooldown--;
        if (hopper.customCooldown > 0 || !state.m_61143_(HopperBlock.f_54022_)) {
            return;
        }
        hopper.customCooldown = 0;
        if (hopper.tryMoveItems()) {
            hopper.customCooldown = 64;
            // HopperBlockEntity's static m_155232_ is called only after a successful move.
            HopperBlockEntity.m_155232_(level, pos, state);
        }
    }

    private boolean tryMoveItems() {
            boolean moved = false;

            // Eject runs first. Since the slot holds at most one item, a successful eject empties
            // it, and the suck step can refill it in the same call.
            if (!this.m_7983_()) {
                moved = this.ejectItems();
            }

            if (this.m_8020_(0).m_41619_()) {
                moved |= this.suckInItems();
            }
            return moved;
        }

        private boolean ejectItems() {
            Direction facing = this.m_58900_().m_61143_(HopperBlock.f_54021_);
            // The target is the container at the neighbouring position in the facing direction; if
            // there is none, nothing is ejected.
            Container target = HopperBlockEntity.m_59390_(this.f_58857_, this.f_58858_.m_121945_(facing));
            if (target == null) {
                return false;
            }

            Direction direction = facing.m_122424_();
            // A copy is taken before one item is removed, so a failed transfer can put slot 0 back
            // exactly as it was.
            ItemStack original = this.m_8020_(0).m_41777_();
            ItemStack moving = this.m_7407_(0, 1);
            // The item is inserted with m_122424_ of facing as the face, so a WorldlyContainer
            // target only offers the slots it exposes on that face.
            ItemStack remaining = m_59326_(this, target, moving, direction);

            if (remaining.m_41619_()) {
                target.m_6596_();
                return true;
            }

            // With a single item moving, insertion is all or nothing, so putting the copy back
            // fully undoes the removal.
            this.m_6836_(0, original);
            return false;
        }

        private boolean suckInItems() {
            // A container at m_7494_ of the position takes priority: once one is found, item
            // entities are never checked, even if nothing could be taken from the container.
            Container source = HopperBlockEntity.m_59390_(this.f_58857_, this.f_58858_.m_7494_());
            if (source != null) {
                Direction direction = Direction.DOWN;
                // A WorldlyContainer offers only the slots it exposes toward DOWN, while other
                // containers are scanned from slot 0 upward. The first slot that yields an item
                // ends the search.
                if (source instanceof WorldlyContainer worldlyContainer) {
                    for (int slot : worldlyContainer.m_7071_(direction)) {
                        if (this.tryTakeInItemFromSlot(source, slot, direction)) {
                            return true;
                        }
                    }
                } else {
                    for (int slot = 0; slot < source.m_6643_(); ++slot) {
                        if (this.tryTakeInItemFromSlot(source, slot, direction)) {
                            return true;
                        }
                    }
                }
                return false;
            }

            // Item entities inside itemSuckAabb that pass EntitySelector.f_20402_ are tried in
            // list order until one transfers.
            List<ItemEntity> items = this.f_58857_.m_6443_(ItemEntity.class, this.itemSuckAabb, EntitySelector.f_20402_);
            for (ItemEntity item : items) {
                if (this.trySuckSingleItemEntity(item)) {
                    return true;
                }
            }
            return false;
        }

        private boolean trySuckSingleItemEntity(ItemEntity itemEntity) {
            ItemStack entityStack = itemEntity.m_32055_();
            if (entityStack.m_41619_()) {
                return false;
            }

            // One item is copied out and inserted before the entity is touched, so a refused
            // insert leaves the entity unchanged.
            ItemStack singleItem = entityStack.m_255036_(1);
            ItemStack remaining = m_59326_(null, this, singleItem, null);

            if (!remaining.m_41619_()) {
                return false;
            }

            entityStack.m_41774_(1);
            // The entity is removed when its last item was taken; otherwise the reduced stack is
            // written back into it.
            if (entityStack.m_41619_()) {
                itemEntity.m_146870_();
            } else {
                itemEntity.m_32045_(entityStack);
            }
            return true;
        }

        private boolean tryTakeInItemFromSlot(Container source, int slot, Direction direction) {
            ItemStack stack = source.m_8020_(slot);
            // Empty slots are skipped, as are slots that a WorldlyContainer refuses to release
            // through direction.
            if (stack.m_41619_() || !canTakeItemFromContainer(source, stack, slot, direction)) {
                return false;
            }

            ItemStack original = stack.m_41777_();
            ItemStack moving = source.m_7407_(slot, 1);
            ItemStack remaining = m_59326_(source, this, moving, null);

            // On success the source is marked changed; on failure the saved copy goes back into
            // the slot, undoing the one-item removal.
            if (remaining.m_41619_()) {
                source.m_6596_();
                return true;
            }

            source.m_6836_(slot, original);
            return false;
        }

        /**
         * Containers that are not worldly always allow extraction; worldly ones decide per slot,
         * stack and face through m_7157_.
         */
        private static boolean canTakeItemFromContainer(Container container, ItemStack stack, int slot, Direction direction) {
            return !(container instanceof WorldlyContainer worldlyContainer) || worldlyContainer.m_7157_(slot, stack, direction);
        }

        /**
         * Performs the same single-item pickup as trySuckSingleItemEntity, but into any container
         * and without checking first for an empty stack.
         */
        public static boolean m_59331_(Container container, ItemEntity itemEntity) {
            ItemStack original = itemEntity.m_32055_();
            ItemStack moving = original.m_255036_(1);
            ItemStack remaining = m_59326_(null, container, moving, null);

            if (!remaining.m_41619_()) {
                return false;
            }

            original.m_41774_(1);
            if (original.m_41619_()) {
                itemEntity.m_146870_();
            } else {
                itemEntity.m_32045_(original);
            }
            return true;
        }

        /**
         * Static, so the unqualified calls in this class resolve to this version. With a
         * WorldlyContainer target and a non-null direction only that face's slots are tried;
         * otherwise every slot from 0. Returns ItemStack.f_41583_ once the stack is used up, else
         * what is left. This hopper passes a null direction when pulling items in, so the face
         * branch is used only when ejecting.
         */
        public static ItemStack m_59326_(@Nullable Container source, Container target, ItemStack stack, @Nullable Direction direction) {
            if (target instanceof WorldlyContainer worldlyContainer && direction != null) {
                for (int slot : worldlyContainer.m_7071_(direction)) {
                    stack = m_59320_(source, target, stack, slot, direction);
                    if (stack.m_41619_()) {
                        return ItemStack.f_41583_;
                    }
                }
                return stack;
            }

            for (int slot = 0; slot < target.m_6643_(); ++slot) {
                stack = m_59320_(source, target, stack, slot, direction);
                if (stack.m_41619_()) {
                    return ItemStack.f_41583_;
                }
            }

            return stack;
        }

        private static ItemStack m_59320_(@Nullable Container source, Container target, ItemStack stack, int slot, @Nullable Direction direction) {
            // Returns the stack unchanged when it is empty or the slot refuses it.
            if (stack.m_41619_() || !m_59334_(target, stack, slot, direction)) {
                return stack;
            }

            ItemStack targetStack = target.m_8020_(slot);
            // The limit is the smaller of the target's per-slot cap and the stack's own maximum;
            // with this hopper as target it is 1.
            int max = Math.min(target.m_6893_(), stack.m_41741_());

            if (targetStack.m_41619_()) {
                // An empty slot receives up to max items and the moving stack shrinks by the
                // inserted count; for example, 5 items with max 1 put 1 in and leave 4.
                ItemStack inserted = stack.m_255036_(Math.min(stack.m_41613_(), max));
                target.m_6836_(slot, inserted);
                stack.m_41774_(inserted.m_41613_());
                target.m_6596_();
                return stack;
            }

            if (m_59344_(targetStack, stack)) {
                // For a compatible occupied slot, free space is the lower of max and the target
                // stack's own maximum, minus its current count. For example, max 64 with 60
                // present and 8 moving gives 4 free, moves 4 and returns 4.
                int free = Math.min(max, targetStack.m_41741_()) - targetStack.m_41613_();
                int moved = Math.min(stack.m_41613_(), free);
                if (moved > 0) {
                    stack.m_41774_(moved);
                    targetStack.m_41769_(moved);
                    target.m_6596_();
                }
            }

            return stack;
        }

        /**
         * A slot accepts a stack only if m_7013_ agrees and, for a WorldlyContainer, m_7155_ also
         * accepts it through direction, which may be null.
         */
        private static boolean m_59334_(Container container, ItemStack stack, int slot, @Nullable Direction direction) {
            return container.m_7013_(slot, stack)
                    && (!(container instanceof WorldlyContainer worldlyContainer) || worldlyContainer.m_7155_(slot, stack, direction));
        }

        /**
         * Two stacks merge only if they hold the same item, have equal m_41773_ values, stack1 is
         * not above its own maximum, and ItemStack.m_150942_ agrees.
         */
        private static boolean m_59344_(ItemStack stack1, ItemStack stack2) {
            return stack1.m_41720_() == stack2.m_41720_()
                    && stack1.m_41773_() == stack2.m_41773_()
                    && stack1.m_41613_() <= stack1.m_41741_()
                    && ItemStack.m_150942_(stack1, stack2);
    }
}
