/*
 * A one-slot container menu with its slot at x 80, y 20 and the player inventory starting at y 51.
 */
package org.mideza.hoppevoid.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class WoodenHopperMenu extends OneRowContainerMenu {

    public WoodenHopperMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        // buf is not read, so the sender needs to write nothing, and this side always gets a fresh
        // one-slot SimpleContainer.
        this(id, playerInventory, new SimpleContainer(1));
    }

    public WoodenHopperMenu(int id, Inventory playerInventory, Container container) {
        super(ModMenuTypes.WOODEN_HOPPER_MENU.get(), id, playerInventory, container, 1, 80, 20, 51);
    }
}
