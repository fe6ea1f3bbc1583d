/*
 * Draws the wooden hopper's screen using the stock hopper texture, then paints flat
 * background-coloured rectangles over the outer parts of its slot row so only the middle gap stays
 * visible. The constructor resizes the screen before layout, and the render override wraps the
 * superclass render with one call before it and one after it.
 */
package org.mideza.hoppevoid.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.mideza.hoppevoid.menu.WoodenHopperMenu;

public class WoodenHopperScreen extends AbstractContainerScreen<WoodenHopperMenu> {

    private static final ResourceLocation HOPPER_LOCATION =
            new ResourceLocation("minecraft", "textures/gui/container/hopper.png");

    public WoodenHopperScreen(WoodenHopperMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // f_97731_ is computed from f_97727_, so f_97727_ must be assigned first: 133 - 94 = 39.
        this.f_97727_ = 133;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Centres the texture. For example, f_96543_ = 300 and f_97726_ = 100 give leftPos (300 -
        // 100) / 2 = 100, and an odd difference rounds down.
        int leftPos = (this.f_96543_ - this.f_97726_) / 2;
        int topPos = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280218_(HOPPER_LOCATION, leftPos, topPos, 0, 0, this.f_97726_, this.f_97727_);
        // Paint over the outer slots of the hopper texture with the background colour
        int color = 0xFFC6C6C6;
        // Each cover is 36 pixels wide and 18 tall, and the pair leaves the strip from x 79 to 97
        // uncovered. They must be drawn after the texture, or the texture would paint over them.
        guiGraphics.m_280509_(leftPos + 43, topPos + 19, leftPos + 79, topPos + 37, color);
        guiGraphics.m_280509_(leftPos + 97, topPos + 19, leftPos + 133, topPos + 37, color);
    }
}
