/*
 * Decorates container screens with the options staged in ContainerChannelIdClient. On init it
 * attaches any pending options to the new screen, then adds a back button that returns to the
 * player inventory and a deposit-lock toggle that reports its state to the server. After each
 * render it draws the active channel id in gray, right-aligned along the top of the panel. Both
 * handlers read shared static state, so they act only for the screen that last received options.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.mideza.hoppevoid.client.screen.PouchDepositLockButton;
import org.mideza.hoppevoid.network.ModNetwork;
import org.mideza.hoppevoid.network.SetEnderChestPouchLockPacket;

@EventBusSubscriber(modid = "ender_logistics_network", value = Dist.CLIENT)
public class PouchScreenClient {
    
    /**
     * Gray in 0xRRGGBB form, used for the id text.
     */
    private static final int CHANNEL_ID_COLOR = 0x808080;
    @SubscribeEvent
    public static void onInitScreen(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof AbstractContainerScreen<?> containerScreen) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) {
                return;
            }

            // A resize runs init again with nothing pending, so the screen keeps its options and
            // its buttons are rebuilt in the new place.
            if (ContainerChannelIdClient.hasPendingShortId()) {
                ContainerChannelIdClient.attachTo(containerScreen);
            }

            if (ContainerChannelIdClient.shouldShowBackButton(containerScreen)) {
                // The back button sits 19 pixels in from the panel's right edge. The lock button
                // sits 33 pixels in, to its left, leaving a 2-pixel gap since both buttons are 12
                // wide.
                int btnX = containerScreen.getGuiLeft() + containerScreen.getXSize() - 19;
                int btnY = containerScreen.getGuiTop() + 4;

                Button backButton = Button.builder(Component.literal("<"), b -> {
                    if (mc.player != null) {
                        // Closing the container first ends the open menu before the inventory
                        // screen is shown.
                        mc.player.closeContainer();
                        mc.setScreen(new InventoryScreen(mc.player));
                    }
                }).bounds(btnX, btnY, 12, 12).build();

                event.addListener(backButton);
            }

            if (ContainerChannelIdClient.shouldShowPouchDepositLockButton(containerScreen)) {
                int btnX = containerScreen.getGuiLeft() + containerScreen.getXSize() - 33;
                int btnY = containerScreen.getGuiTop() + 4;

                PouchDepositLockButton lockButton = new PouchDepositLockButton(
                        btnX,
                        btnY,
                        12,
                        12,
                        ContainerChannelIdClient.isPouchDepositLocked(containerScreen),
                        b -> {
                            if (b instanceof PouchDepositLockButton pouchButton) {
                                // The local state is updated before the packet is sent, so a later
                                // re-init shows the new lock state. The menu's container id lets
                                // the server match the change to this open menu.
                                ContainerChannelIdClient.setPouchDepositLocked(containerScreen, pouchButton.isLocked());
                                ModNetwork.sendToServer(new SetEnderChestPouchLockPacket(
                                        containerScreen.getMenu().containerId,
                                        pouchButton.isLocked()
                                ));
                            }
                        }
                );

                event.addListener(lockButton);
            }
        }
    }
    
    @SubscribeEvent
    public static void onRenderScreen(ScreenEvent.Render.Post event) {
        if (event.getScreen() instanceof AbstractContainerScreen<?> containerScreen) {
            String shortId = ContainerChannelIdClient.getActiveShortId(containerScreen);
            if (shortId.isEmpty()) {
                return;
            }

            Minecraft mc = Minecraft.getInstance();
            String text = "ID: " + shortId;
            // The text's right end sits the padding width in from the panel's right edge. Example:
            // a panel 176 wide at left 100, with padding 20 and text 40 wide, gives x = 100 + 176
            // - 20 - 40 = 216.
            int x = containerScreen.getGuiLeft() + containerScreen.getXSize() - ContainerChannelIdClient.getActiveRightPadding(containerScreen) - mc.font.width(text);
            int y = containerScreen.getGuiTop() + 5;
            
            GuiGraphics guiGraphics = event.getGuiGraphics();
            // The final false turns off the drop shadow.
            guiGraphics.drawString(mc.font, text, x, y, CHANNEL_ID_COLOR, false);
        }
    }
    
}
