// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics (the game cannot be had here).
// Draws nothing; keeps the text that would be drawn (drawnText()) so a test can read the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawnText = new ArrayList<>();

    public List<String> drawnText() { return drawnText; }
    public PoseStack m_280168_() { return pose; }

    private int text(Font font, @Nullable String s, int x) {
        // A null string gives back x here, while Minecraft's drawString returns 0 for null.
        if (s == null) return x;
        drawnText.add(s);
        return x + font.m_92895_(s);
    }

    public int m_280056_(Font font, @Nullable String s, int x, int y, int color, boolean shadow) { return text(font, s, x); }
    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) { return text(font, c.getString(), x); }
    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) { return text(font, s.getString(), x); }
    public void m_280653_(Font font, Component c, int x, int y, int color) { text(font, c.getString(), x); }
    public void m_280557_(Font font, Component c, int x, int y) { text(font, c.getString(), x); }
    public void m_280666_(Font font, List<Component> lines, int x, int y) { for (Component c : lines) text(font, c.getString(), x); }
    /**
     * Item, fill, line, texture, scissor and flush calls do nothing here; Minecraft draws with
     * them.
     */
    public void m_280480_(ItemStack stack, int x, int y) { }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { }
    public void m_280315_(int x, int y1, int y2, int color) { }
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) { }
    public void m_280588_(int x1, int y1, int x2, int y2) { }
    public void m_280618_() { }
}
