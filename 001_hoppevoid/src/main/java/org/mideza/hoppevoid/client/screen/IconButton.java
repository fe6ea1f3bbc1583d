/*
 * A Button with no message text that shows the given tooltip and draws an item icon centred on
 * itself. Its active state is set once, from the constructor argument.
 */
package org.mideza.hoppevoid.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class IconButton extends Button {
    private final ItemStack icon;

    public IconButton(int x, int y, int width, int height, Component tooltip, ItemStack icon, boolean active,
                      Button.OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress, f_252438_);
        this.icon = icon;
        this.f_93623_ = active;
        this.m_257544_(Tooltip.m_257550_(tooltip));
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_87963_(guiGraphics, mouseX, mouseY, partialTick);
        // The icon is offset by half of width minus 16 and half of height minus 16. A 20 by 20
        // button puts it at x + 2, y + 2, and a width of 21 still gives x + 2 because of integer
        // division.
        guiGraphics.m_280480_(icon, m_252754_() + (m_5711_() - 16) / 2, m_252907_() + (m_93694_() - 16) / 2);
    }
}
