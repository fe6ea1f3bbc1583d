// Stand-in for Forge 47 net.minecraftforge.items.ItemHandlerHelper (the game cannot be had here).
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        return !a.m_41619_() && !b.m_41619_() && ItemStack.m_150942_(a, b) && a.m_41741_() > 1;
    }

    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        return size == 0 ? ItemStack.f_41583_ : stack.m_255036_(size);
    }

    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        for (int i = 0; i < handler.getSlots() && !stack.m_41619_(); i++) {
            if (canItemStacksStack(handler.getStackInSlot(i), stack)) stack = handler.insertItem(i, stack, simulate);
        }
        for (int i = 0; i < handler.getSlots() && !stack.m_41619_(); i++) {
            if (handler.getStackInSlot(i).m_41619_()) stack = handler.insertItem(i, stack, simulate);
        }
        return stack;
    }
}
