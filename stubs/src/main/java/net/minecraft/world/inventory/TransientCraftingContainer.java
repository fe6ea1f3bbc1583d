// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.TransientCraftingContainer (the game cannot be had here).
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.world.SimpleContainer;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final int width;
    private final int height;
    @Nullable
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(@Nullable AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override
    public void m_6596_() {
        // In the game setChanged is empty for this class, and setItem and removeItem notify the
        // menu themselves.
        if (menu != null) menu.m_6199_(this);
    }

    @Override
    public int m_39346_() {
        return height;
    }

    @Override
    public int m_39347_() {
        return width;
    }
}
