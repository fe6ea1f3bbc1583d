// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.PlayerEnderChestContainer (the game cannot be had here).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class PlayerEnderChestContainer extends SimpleContainer {
    /**
     * Slot positions aren't saved here, unlike the game's ender chest.
     */
    public PlayerEnderChestContainer() { super(27); }
}
