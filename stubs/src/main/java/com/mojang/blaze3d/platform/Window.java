// Stand-in for Mojang blaze3d com.mojang.blaze3d.platform.Window (the game cannot be had here). No real window.
package com.mojang.blaze3d.platform;

public final class Window {
    private final long handle = 1L;
    private int width = 854;
    private int height = 480;
    private double guiScale = 2.0;

    public long m_85439_() { return handle; }
    public int getScreenWidth() { return width; }
    public int getScreenHeight() { return height; }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }
}
