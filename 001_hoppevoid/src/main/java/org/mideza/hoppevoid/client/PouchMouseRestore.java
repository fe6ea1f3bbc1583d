/*
 * Saves the mouse position and later moves the cursor back to it once; capture must be called
 * before restoreIfPending has any effect.
 */
package org.mideza.hoppevoid.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

public final class PouchMouseRestore {
    private static boolean pending;
    private static double x;
    private static double y;

    private PouchMouseRestore() {
    }

    public static void capture() {
        Minecraft mc = Minecraft.m_91087_();
        x = mc.f_91067_.m_91589_();
        y = mc.f_91067_.m_91594_();
        pending = true;
    }

    public static void restoreIfPending() {
        if (!pending) {
            return;
        }

        // The flag is cleared before the cursor moves, so later calls do nothing until the next
        // capture.
        pending = false;
        Minecraft mc = Minecraft.m_91087_();
        Window window = mc.m_91268_();
        GLFW.glfwSetCursorPos(window.m_85439_(), x, y);
    }
}
