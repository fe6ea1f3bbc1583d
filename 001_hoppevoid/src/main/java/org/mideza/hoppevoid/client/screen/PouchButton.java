/*
 * A Button with no message text or tooltip that draws pouchStack one pixel in from its top-left
 * corner, on top of the normal button rendering, and runs the OnPress it was given.
 */
package org.mideza.hoppevoid.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class PouchButton extends Button {
    private final ItemStack pouchStack;

    public PouchButton(int x, int y, int width, int height, ItemStack pouchStack, Button.OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress, f_252438_);
        this.pouchStack = pouchStack;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_87963_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280480_(pouchStack, m_252754_() + 1, m_252907_() + 1);
    }
}
