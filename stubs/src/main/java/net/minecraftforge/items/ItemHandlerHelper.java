// Stand-in for Forge 47 net.minecraftforge.items.ItemHandlerHelper (the game cannot be had here).
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        return !a.m_41619_() && !b.m_41619_() && ItemStack.m_150942_(a, b) && a.m_41741_() > 1;
    }
}
