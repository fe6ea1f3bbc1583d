// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.inventory.HopperScreen (the game cannot be had here).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.HopperMenu;

public class HopperScreen extends AbstractContainerScreen<HopperMenu> {
    public HopperScreen(HopperMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97727_ = 133;
        this.f_97731_ = f_97727_ - 94;
    }

    /**
     * Draws nothing; the game draws the hopper background texture.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) { }
}
