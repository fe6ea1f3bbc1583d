// Stand-in for Minecraft 1.20.1 net.minecraft.client.MouseHandler (the game cannot be had here).
// Position in window pixels (as GLFW reports it); gui coordinates = pixels * guiScaledWidth / screenWidth.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private boolean grabbed;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double m_91589_() { return xpos; }
    public double m_91594_() { return ypos; }

    public double guiX() { return xpos * minecraft.m_91268_().getGuiScaledWidth() / minecraft.m_91268_().getScreenWidth(); }
    public double guiY() { return ypos * minecraft.m_91268_().getGuiScaledHeight() / minecraft.m_91268_().getScreenHeight(); }

    // No screen: the game grabs the mouse (cursor to the window centre); a screen after that releases it (centre again).
    public void grabMouse() {
        if (grabbed) return;
        grabbed = true;
        centre();
    }

    public void releaseMouse() {
        if (!grabbed) return;
        grabbed = false;
        centre();
    }

    private void centre() {
        xpos = minecraft.m_91268_().getScreenWidth() / 2.0;
        ypos = minecraft.m_91268_().getScreenHeight() / 2.0;
    }

    // Cursor moved (GLFW callback): tells the open screen.
    public void onMove(double x, double y) {
        xpos = x;
        ypos = y;
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_94757_(guiX(), guiY());
    }
}
