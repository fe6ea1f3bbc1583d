/*
 * A hopper with one slot that holds a single item and has a long transfer cooldown, built on the
 * vanilla hopper logic. It overrides size, stack limits, placement and cooldown. Any stack larger
 * than one given to setItem is split: one item stays in the slot and the rest spills as an item
 * entity above the block. The menu and display name send the GUI to a wooden-hopper screen.
 */
package org.mideza.hoppevoid.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.mideza.hoppevoid.menu.WoodenHopperMenu;

public class WoodenHopperBlockEntity extends HopperBlockEntity {

    public WoodenHopperBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        // Replaces the item list with a single empty slot so that it matches getContainerSize
        // below.
        setItems(NonNullList.withSize(1, ItemStack.EMPTY));
    }

    @Override
    public BlockEntityType<?> getType() {
        // Reports the mod's type rather than the type the parent constructor sets, so saving and
        // capability lookup use the wooden hopper registration.
        return ModBlockEntities.WOODEN_HOPPER_BE.get();
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        return 1;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Accepts items only into slot 0, and only while it is empty, so a transfer never tops up
        // an occupied slot.
        return slot == 0 && getItem(slot).isEmpty();
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Example: a stack of 5 leaves 1 in the slot and drops 4. A count of 1, or an empty stack,
        // is stored unchanged.
        if (slot == 0 && stack.getCount() > 1) {
            ItemStack accepted = stack.copy();
            accepted.setCount(1);
            ItemStack remainder = stack.copy();
            remainder.shrink(1);

            super.setItem(slot, accepted);
            dropRemainder(remainder);
            return;
        }

        super.setItem(slot, stack);
    }

    private void dropRemainder(ItemStack remainder) {
        // Only the server spawns the item entity; with no level, or on the client, nothing is
        // dropped.
        if (remainder.isEmpty() || level == null || level.isClientSide) {
            return;
        }

        ItemEntity item = new ItemEntity(level,
                worldPosition.getX() + 0.5,
                worldPosition.getY() + 1.0,
                worldPosition.getZ() + 0.5,
                remainder);
        // A small upward push so the dropped item pops off the top of the block.
        item.setDeltaMovement(0.0, 0.05, 0.0);
        level.addFreshEntity(item);
    }

    @Override
    public void setCooldown(int cooldown) {
        // Any positive cooldown requested by the hopper logic becomes 64 ticks, and zero stays
        // zero, so each transfer is followed by a long pause.
        super.setCooldown(cooldown > 0 ? 64 : 0);
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory playerInventory) {
        return new WoodenHopperMenu(id, playerInventory, this);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.ender_logistics_network.wooden_hopper");
    }
}
