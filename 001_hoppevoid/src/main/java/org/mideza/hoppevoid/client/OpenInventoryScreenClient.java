/*
 * Opens the local player's inventory screen and then calls PouchMouseRestore.restoreIfPending;
 * does nothing when no player exists.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

public final class OpenInventoryScreenClient {

    private OpenInventoryScreenClient() {}

    public static void open() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            PouchMouseRestore.restoreIfPending();
        }
    }
}
