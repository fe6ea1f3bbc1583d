// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.inventory.MenuAccess (the game cannot be had here).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
    T m_6262_();
}
