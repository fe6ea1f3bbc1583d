package org.mideza.hoppevoid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.mideza.hoppevoid.Item.AdvancedBundleItem;
import org.mideza.hoppevoid.network.BundleScrollPacket;
import org.mideza.hoppevoid.network.ModNetwork;

/**
 * Fired before vanilla processes the scroll event.
 * We cancel it when over a non-empty Advanced Bundle and rotate its
 * contents locally, telling the server to do the same.
 */
@Mod.EventBusSubscriber(modid = "hoppervoid", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class BundleScrollHandler {

    /**
     * Cancels the scroll only when a rotation really happens; every early return below leaves the
     * event to vanilla.
     */
    @SubscribeEvent
    public static void onMouseScroll(ScreenEvent.MouseScrolled.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || player.m_5833_()) return;

        if (!(mc.f_91080_ instanceof AbstractContainerScreen<?> screen)) return;

        Slot hoveredSlot = screen.getSlotUnderMouse();
        if (hoveredSlot == null || !hoveredSlot.m_6657_()) return;

        ItemStack bundleStack = hoveredSlot.m_7993_();
        if (!(bundleStack.m_41720_() instanceof AdvancedBundleItem)) return;

        // Empty bundles are skipped, so scrolling over them keeps vanilla behaviour and sends no
        // packet.
        if (AdvancedBundleItem.getBundleContents(bundleStack).isEmpty()) return;

        double scrollDelta = event.getScrollDelta();
        if (scrollDelta == 0) return;

        // Only the sign of the delta is used: a delta of 3.0 and one of 0.5 both rotate by a
        // single step.
        int direction = scrollDelta > 0 ? 1 : -1;

        // Apply tooltip rotation locally (instant visual feedback)
        AdvancedBundleItem.rotateBundleContents(bundleStack, direction);

        // Tell server to rotate
        ModNetwork.sendToServer(new BundleScrollPacket(hoveredSlot.f_40219_, direction));

        // Play a click sound for feedback
        player.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.3f, 1.5f);

        // Cancel the event so vanilla doesn't handle the scroll
        event.setCanceled(true);
    }
}
