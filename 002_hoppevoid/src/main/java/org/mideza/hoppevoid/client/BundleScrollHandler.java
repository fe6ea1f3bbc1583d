/*
 * Lets the player cycle an advanced bundle's contents by scrolling the mouse wheel over it in any
 * container screen. Each scroll rotates the stack's contents on the client straight away and sends
 * the slot index and direction to the server so it can apply the same rotation. It then plays a
 * click and cancels the event so the screen does not scroll. Scrolls over anything else, or from a
 * missing or spectating player, are left for the screen.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.mideza.hoppevoid.Item.AdvancedBundleItem;
import org.mideza.hoppevoid.network.BundleScrollPacket;
import org.mideza.hoppevoid.network.ModNetwork;

@EventBusSubscriber(modid = "ender_logistics_network", value = Dist.CLIENT)
public class BundleScrollHandler {
    
    @SubscribeEvent
    public static void onMouseScroll(ScreenEvent.MouseScrolled.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        
        if (player == null || player.isSpectator()) {
            return;
        }
        
        // Check if we're in a container screen
        if (!(mc.screen instanceof AbstractContainerScreen<?> screen)) {
            return;
        }
        
        // Get the slot under the cursor
        Slot hoveredSlot = screen.getSlotUnderMouse();
        if (hoveredSlot == null || !hoveredSlot.hasItem()) {
            return;
        }
        
        ItemStack bundleStack = hoveredSlot.getItem();
        
        if (!(bundleStack.getItem() instanceof AdvancedBundleItem)) {
            return;
        }
        
        // An empty bundle has nothing to rotate, so the scroll is left to the screen.
        if (AdvancedBundleItem.getBundleContents(bundleStack).isEmpty()) {
            return;
        }
        
        // Get scroll direction
        double scrollDelta = event.getScrollDeltaY();
        if (scrollDelta == 0) {
            return;
        }
        
        // Determine direction: +1 for scroll up, -1 for scroll down
        int direction = scrollDelta > 0 ? 1 : -1;
        
        // Rotate client-side immediately
        AdvancedBundleItem.rotateBundleContents(bundleStack, direction);
        
        // Send packet to server
        ModNetwork.sendToServer(new BundleScrollPacket(hoveredSlot.index, direction));
        
        // Play sound locally
        player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.3f, 1.5f);
        
        // Cancel the event to prevent normal scrolling behavior
        event.setCanceled(true);
    }
}
