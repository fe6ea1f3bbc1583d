// Stand-in for Minecraft 1.20.1 + Forge 47 net.minecraft.world.level.block.entity.HopperBlockEntity (vanilla transfer logic; the game cannot be had here).
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

public class HopperBlockEntity extends RandomizableContainerBlockEntity implements Hopper {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(5, ItemStack.f_41583_);
    private int cooldownTime = -1;
    private long tickedGameTime;

    public HopperBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.HOPPER, pos, state); }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items = NonNullList.m_122780_(items.size(), ItemStack.f_41583_);
        // Minecraft reads the items only when no loot-table reference is present; there are no
        // loot tables here, and the save below likewise always writes the items.
        ContainerHelper.m_18980_(tag, items);
        cooldownTime = tag.m_128451_("TransferCooldown");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("TransferCooldown", cooldownTime);
    }

    @Override
    public int m_6643_() { return items.size(); }

    @Override
    protected NonNullList<ItemStack> m_7086_() { return items; }

    @Override
    protected void m_6520_(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    protected Component m_6820_() { return Component.m_237115_("container.hopper"); }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return new HopperMenu(id, inventory, this); }

    public void m_59395_(int cooldown) { this.cooldownTime = cooldown; }

    public boolean m_59409_() { return cooldownTime > 8; }

    public static void m_155573_(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        hopper.cooldownTime--;
        hopper.tickedGameTime = level.m_46467_();
        if (hopper.cooldownTime <= 0) {
            hopper.m_59395_(0);
            tryMoveItems(level, pos, state, hopper, () -> suckInItems(level, hopper));
        }
    }

    public static void m_155567_(Level level, BlockPos pos, BlockState state, Entity entity, HopperBlockEntity hopper) {
        // Minecraft also requires the entity's box to overlap the hopper's suck shape; here any
        // non-empty item entity passed in is tried.
        if (entity instanceof ItemEntity item && !item.m_32055_().m_41619_()) {
            tryMoveItems(level, pos, state, hopper, () -> m_59331_(hopper, item));
        }
    }

    private static boolean tryMoveItems(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper, BooleanSupplier suck) {
        if (level.f_46443_ || hopper.cooldownTime > 0 || !state.m_61143_(HopperBlock.f_54022_)) return false;
        boolean moved = false;
        if (!hopper.m_7983_()) moved = ejectItems(level, pos, state, hopper);
        if (!isFull(hopper)) moved |= suck.getAsBoolean();
        if (moved) {
            hopper.m_59395_(8);
            m_155232_(level, pos, state);
        }
        return moved;
    }

    private static boolean isFull(Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_() || stack.m_41613_() < stack.m_41741_()) return false;
        }
        return true;
    }

    private static boolean ejectItems(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        Direction facing = state.m_61143_(HopperBlock.f_54021_);
        BlockPos targetPos = pos.m_121945_(facing);
        Direction side = facing.m_122424_();
        BlockEntity targetEntity = level.m_7702_(targetPos);
        IItemHandler handler = targetEntity == null ? null
                : targetEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, side).resolve().orElse(null);
        if (handler != null && insertIntoHandler(hopper, targetEntity, handler)) return true;
        Container target = m_59390_(level, targetPos);
        if (target == null || isFullContainer(target, side)) return false;
        for (int i = 0; i < hopper.m_6643_(); i++) {
            if (!hopper.m_8020_(i).m_41619_()) {
                ItemStack original = hopper.m_8020_(i).m_41777_();
                ItemStack remainder = m_59326_(hopper, target, hopper.m_7407_(i, 1), side);
                if (remainder.m_41619_()) {
                    target.m_6596_();
                    return true;
                }
                hopper.m_6836_(i, original);
            }
        }
        return false;
    }

    private static boolean insertIntoHandler(HopperBlockEntity hopper, BlockEntity target, IItemHandler handler) {
        boolean wasEmpty = true;
        boolean full = true;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            wasEmpty &= stack.m_41619_();
            full &= !stack.m_41619_() && stack.m_41613_() >= Math.min(stack.m_41741_(), handler.getSlotLimit(i));
        }
        if (full) return false;
        for (int i = 0; i < hopper.m_6643_(); i++) {
            if (hopper.m_8020_(i).m_41619_()) continue;
            ItemStack original = hopper.m_8020_(i).m_41777_();
            ItemStack moving = hopper.m_7407_(i, 1);
            for (int slot = 0; slot < handler.getSlots() && !moving.m_41619_(); slot++) {
                moving = handler.insertItem(slot, moving, false);
            }
            if (moving.m_41619_()) {
                if (wasEmpty) startCooldown(hopper, target);
                return true;
            }
            hopper.m_6836_(i, original);
        }
        return false;
    }

    private static boolean suckInItems(Level level, HopperBlockEntity hopper) {
        BlockPos above = hopper.f_58858_.m_7494_();
        BlockEntity sourceEntity = level.m_7702_(above);
        IItemHandler handler = sourceEntity == null ? null
                : sourceEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).resolve().orElse(null);
        if (handler != null) return extractFromHandler(hopper, handler);
        Container source = m_59390_(level, above);
        if (source != null) {
            if (isEmptyContainer(source, Direction.DOWN)) return false;
            for (int slot : slots(source, Direction.DOWN)) {
                if (tryTakeInItemFromSlot(hopper, source, slot, Direction.DOWN)) return true;
            }
            return false;
        }
        // Minecraft searches each box of the suck shape separately; this searches one box
        // enclosing them all, so it can take items those boxes would miss.
        AABB box = hopper.m_59300_().m_83215_().m_82338_(hopper.f_58858_);
        List<ItemEntity> entities = level.m_6443_(ItemEntity.class, box, EntitySelector.f_20402_);
        for (ItemEntity entity : entities) {
            if (m_59331_(hopper, entity)) return true;
        }
        return false;
    }

    private static boolean extractFromHandler(Hopper hopper, IItemHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack simulated = handler.extractItem(i, 1, true);
            if (simulated.m_41619_()) continue;
            for (int j = 0; j < hopper.m_6643_(); j++) {
                ItemStack dest = hopper.m_8020_(j);
                if (hopper.m_7013_(j, simulated) && (dest.m_41619_() || dest.m_41613_() < dest.m_41741_()
                        && dest.m_41613_() < hopper.m_6893_() && ItemStack.m_150942_(simulated, dest))) {
                    ItemStack extracted = handler.extractItem(i, 1, false);
                    if (dest.m_41619_()) {
                        hopper.m_6836_(j, extracted);
                    } else {
                        dest.m_41769_(1);
                        hopper.m_6836_(j, dest);
                    }
                    hopper.m_6596_();
                    return true;
                }
            }
        }
        return false;
    }

    private static int[] slots(Container container, Direction side) {
        if (container instanceof WorldlyContainer worldly) return worldly.m_7071_(side);
        int[] slots = new int[container.m_6643_()];
        for (int i = 0; i < slots.length; i++) slots[i] = i;
        return slots;
    }

    private static boolean isFullContainer(Container container, Direction side) {
        for (int slot : slots(container, side)) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41613_() < stack.m_41741_()) return false;
        }
        return true;
    }

    private static boolean isEmptyContainer(Container container, Direction side) {
        for (int slot : slots(container, side)) {
            if (!container.m_8020_(slot).m_41619_()) return false;
        }
        return true;
    }

    private static boolean tryTakeInItemFromSlot(Hopper hopper, Container source, int slot, Direction side) {
        ItemStack stack = source.m_8020_(slot);
        if (stack.m_41619_() || source instanceof WorldlyContainer worldly && !worldly.m_7157_(slot, stack, side)) return false;
        ItemStack original = stack.m_41777_();
        ItemStack remainder = m_59326_(source, hopper, source.m_7407_(slot, 1), null);
        if (remainder.m_41619_()) {
            source.m_6596_();
            return true;
        }
        source.m_6836_(slot, original);
        return false;
    }

    public static boolean m_59331_(Container container, ItemEntity entity) {
        ItemStack remainder = m_59326_(null, container, entity.m_32055_().m_41777_(), null);
        if (remainder.m_41619_()) {
            entity.m_146870_();
            return true;
        }
        entity.m_32045_(remainder);
        return false;
    }

    public static ItemStack m_59326_(@Nullable Container source, Container destination, ItemStack stack, @Nullable Direction side) {
        if (destination instanceof WorldlyContainer worldly && side != null) {
            for (int slot : worldly.m_7071_(side)) {
                if (stack.m_41619_()) break;
                stack = tryMoveInItem(source, destination, stack, slot, side);
            }
        } else {
            for (int slot = 0; slot < destination.m_6643_() && !stack.m_41619_(); slot++) {
                stack = tryMoveInItem(source, destination, stack, slot, side);
            }
        }
        return stack;
    }

    private static ItemStack tryMoveInItem(@Nullable Container source, Container destination, ItemStack stack, int slot, @Nullable Direction side) {
        ItemStack current = destination.m_8020_(slot);
        if (!destination.m_7013_(slot, stack)
                || destination instanceof WorldlyContainer worldly && !worldly.m_7155_(slot, stack, side)) {
            return stack;
        }
        boolean moved = false;
        boolean wasEmpty = destination.m_7983_();
        if (current.m_41619_()) {
            destination.m_6836_(slot, stack);
            stack = ItemStack.f_41583_;
            moved = true;
        } else if (current.m_41613_() <= current.m_41741_() && ItemStack.m_150942_(current, stack)) {
            int count = Math.min(stack.m_41613_(), stack.m_41741_() - current.m_41613_());
            stack.m_41774_(count);
            current.m_41769_(count);
            moved = count > 0;
        }
        if (moved) {
            if (wasEmpty) startCooldown(source, destination);
            destination.m_6596_();
        }
        return stack;
    }

    private static void startCooldown(@Nullable Object source, Object destination) {
        if (destination instanceof HopperBlockEntity target && !target.m_59409_()) {
            int k = source instanceof HopperBlockEntity from && target.tickedGameTime >= from.tickedGameTime ? 1 : 0;
            target.m_59395_(8 - k);
        }
    }

    @Nullable
    public static Container m_59390_(Level level, BlockPos pos) {
        Container container = null;
        BlockState state = level.m_8055_(pos);
        // Minecraft first asks a block that supplies its own container, such as the composter, and
        // joins a chest with its neighbour into one double inventory; this lookup does neither.
        if (state.m_155947_() && level.m_7702_(pos) instanceof Container blockContainer) {
            container = blockContainer;
        }
        if (container == null) {
            AABB box = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1.0D, pos.m_123342_() + 1.0D, pos.m_123343_() + 1.0D);
            // Minecraft picks one container entity at random from those in the box; this returns
            // the first one the level lists.
            for (Entity entity : level.m_6443_(Entity.class, box, EntitySelector.f_20402_)) {
                if (entity instanceof Container entityContainer) return entityContainer;
            }
        }
        return container;
    }
}
