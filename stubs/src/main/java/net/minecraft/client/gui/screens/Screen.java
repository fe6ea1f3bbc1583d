// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.Screen (the game cannot be had here).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen implements GuiEventListener, Renderable {
    private static boolean shiftDown;
    private static boolean controlDown;

    protected final Component f_96539_;
    @Nullable protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    @Nullable private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) { this.f_96539_ = title; }

    /**
     * Both flags are plain fields in this stub: shift changes only through setShiftDown, and
     * control has no setter, so m_96637_ stays false. The game instead reads the held keys from
     * the window, using Command in place of Control on macOS.
     */
    public static boolean m_96638_() { return shiftDown; }
    public static boolean m_96637_() { return controlDown; }
    public static void setShiftDown(boolean down) { shiftDown = down; }

    public Component m_96636_() { return f_96539_; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        setFocused(null);
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this, children, this::addEventWidget, this::m_169411_))) m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget, this::m_169411_));
    }

    protected void m_7856_() { }

    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof Renderable r) renderables.add(r);
        children.add(listener);
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        return m_7787_(widget);
    }

    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) {
        children.add(widget);
        return widget;
    }

    protected void m_169411_(GuiEventListener listener) {
        if (listener instanceof Renderable r) renderables.remove(r);
        children.remove(listener);
        if (focused == listener) focused = null;
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    public List<? extends GuiEventListener> m_6702_() { return children; }

    public void setFocused(@Nullable GuiEventListener listener) {
        if (focused != null && focused != listener) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    public Optional<GuiEventListener> getChildAt(double x, double y) {
        for (GuiEventListener l : new ArrayList<>(children)) if (l.m_5953_(x, y)) return Optional.of(l);
        return Optional.empty();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : new ArrayList<>(renderables)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * This draws nothing in this stub. The game's version darkens the screen with a gradient while
     * a level is loaded and draws the dirt background otherwise.
     */
    public void m_280273_(GuiGraphics graphics) { }
    public void m_7861_() { }
    public boolean m_6913_() { return true; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener l : new ArrayList<>(children)) {
            if (l.m_6375_(mouseX, mouseY, button)) {
                setFocused(l);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        dragging = false;
        return getChildAt(mouseX, mouseY).filter(l -> l.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return getChildAt(mouseX, mouseY).filter(l -> l.m_6050_(mouseX, mouseY, delta)).isPresent();
    }

    /**
     * The only key handled here is Escape; all other keys go to the focused child. The game's
     * screen also moves focus with Tab and the arrow keys.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }
}
