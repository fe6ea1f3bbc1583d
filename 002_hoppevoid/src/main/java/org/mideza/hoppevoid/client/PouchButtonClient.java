/*
 * Adds a button to the player inventory screen that opens the ender pouch worn in a Curios slot.
 * It runs after each inventory screen is initialised. It does nothing if Curios is not loaded,
 * there is no player, or no pouch is equipped. Clicking the button only sends an open request to
 * the server.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.mideza.hoppevoid.client.screen.PouchButton;
import org.mideza.hoppevoid.compat.CuriosClientHelper;
import org.mideza.hoppevoid.compat.CuriosHelper;
import org.mideza.hoppevoid.network.ModNetwork;

@EventBusSubscriber(modid = "ender_logistics_network", value = Dist.CLIENT)
public class PouchButtonClient {
    
    @SubscribeEvent
    public static void onInitScreen(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof InventoryScreen invScreen) {
            // Check if Curios is loaded and player has pouch equipped
            if (!CuriosHelper.isCuriosLoaded()) {
                return;
            }
            
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) {
                return;
            }
            
            ItemStack pouchStack = CuriosClientHelper.getEquippedPouch(mc.player);
            // An empty stack means no pouch is equipped, so no button is added.
            if (pouchStack.isEmpty()) {
                return;
            }
            
            // Calculate button position
            int btnX = invScreen.getGuiLeft() + 149;
            int btnY = invScreen.getGuiTop() + 61;
            
            // Create button for the equipped pouch
            PouchButton button = new PouchButton(
                btnX, 
                btnY, 
                18, 18,
                pouchStack,
                btn -> ModNetwork.sendOpenPouchToServer()
            );
            
            // Add button to screen
            event.addListener(button);
        }
    }
}
