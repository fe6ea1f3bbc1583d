// Stand-in for LWJGL org.lwjgl.glfw.GLFW (the game cannot be had here): only the cursor call the mod makes.
package org.lwjgl.glfw;

import net.minecraft.client.Minecraft;

public class GLFW {
    public static void glfwSetCursorPos(long window, double xpos, double ypos) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91268_().m_85439_() == window) mc.f_91067_.onMove(xpos, ypos);
    }
}
