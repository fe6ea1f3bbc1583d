// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.Rect2i (the game cannot be had here).
package net.minecraft.client.renderer;

public class Rect2i {
    private int x;
    private int y;
    private int width;
    private int height;

    public Rect2i(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean contains(int px, int py) { return px >= x && px <= x + width && py >= y && py <= y + height; }
    @Override public String toString() { return "Rect2i[" + x + "," + y + " " + width + "x" + height + "]"; }
}
