// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.layouts.LayoutElement (the game cannot be had here).
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
    void m_253211_(int y);
    int m_252754_();
    int m_252907_();
    int m_5711_();
    int m_93694_();
}
