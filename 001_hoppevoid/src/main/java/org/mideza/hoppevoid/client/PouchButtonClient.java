/*
 * Adds a button to the player inventory screen after it initialises, but only when Curios is
 * loaded, a local player exists and CuriosClientHelper finds an equipped pouch. Clicking the
 * button only sends an open-pouch request to the server; the client opens nothing itself.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.mideza.hoppevoid.client.screen.PouchButton;
import org.mideza.hoppevoid.compat.CuriosClientHelper;
import org.mideza.hoppevoid.compat.CuriosHelper;
import org.mideza.hoppevoid.network.ModNetwork;

@Mod.EventBusSubscriber(modid = "hoppervoid", value = Dist.CLIENT)
public class PouchButtonClient {

    @SubscribeEvent
    public static void onInitScreen(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen invScreen)) return;
        if (!CuriosHelper.isCuriosLoaded()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        ItemStack pouchStack = CuriosClientHelper.getEquippedPouch(mc.f_91074_);
        if (pouchStack.m_41619_()) return;

        // Offsets are relative to the screen's gui origin, so the 18 by 18 button moves with the
        // panel; with left 100 and top 50 it sits at 249, 111.
        int btnX = invScreen.getGuiLeft() + 149;
        int btnY = invScreen.getGuiTop() + 61;

        event.addListener(new PouchButton(btnX, btnY, 18, 18, pouchStack, btn -> {
            ModNetwork.sendOpenPouchToServer();
        }));
    }
}
