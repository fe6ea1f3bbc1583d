// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.AbstractWidget (the game cannot be had here).
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, LayoutElement, NarratableEntry {
    protected int width;
    protected int height;
    private int x;
    private int y;
    private Component message;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private boolean focused;
    @Nullable private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Unlike the game's widget, render keeps no hover state and never shows the tooltip set
        // through m_257544_.
        if (!f_93624_) return;
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public void m_257544_(@Nullable Tooltip tooltip) { this.tooltip = tooltip; }

    public void m_5716_(double mouseX, double mouseY) { }
    public void m_7691_(double mouseX, double mouseY) { }
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) { }
    protected boolean m_7972_(int button) { return button == 0; }

    protected boolean m_93680_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No click sound is played here, unlike the game's widget.
        if (f_93623_ && f_93624_ && m_7972_(button) && m_93680_(mouseX, mouseY)) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (!m_7972_(button)) return false;
        m_7691_(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (!m_7972_(button)) return false;
        m_7212_(mouseX, mouseY, dragX, dragY);
        return true;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }
    @Override public void m_253211_(int y) { this.y = y; }
    @Override public int m_252754_() { return x; }
    @Override public int m_252907_() { return y; }
    @Override public int m_5711_() { return width; }
    @Override public int m_93694_() { return height; }
}
