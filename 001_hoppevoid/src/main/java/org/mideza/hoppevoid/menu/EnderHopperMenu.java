/*
 * A one-row container menu that also carries a short channel id. Its slots start at x 8, y 18, and
 * the player inventory starts at y 49.
 */
package org.mideza.hoppevoid.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class EnderHopperMenu extends OneRowContainerMenu {
    /**
     * Public and not final, so the screen or other code holding the menu can read or replace it
     * after construction.
     */
    public String shortChannelId;

    public EnderHopperMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the buffer is read in this order: a value
        // sizing the SimpleContainer, the id via m_130136_(6), then containerSize. The sender must
        // write them in that order.
        this(id, playerInventory, new SimpleContainer(buf.m_130242_()), buf.m_130136_(6), buf.m_130242_());
    }

    public EnderHopperMenu(int id, Inventory playerInventory, Container container, String shortChannelId,
                           int containerSize) {
        super(ModMenuTypes.ENDER_HOPPER_MENU.get(), id, playerInventory, container, containerSize, 8, 18, 49);
        this.shortChannelId = shortChannelId;
    }
}
