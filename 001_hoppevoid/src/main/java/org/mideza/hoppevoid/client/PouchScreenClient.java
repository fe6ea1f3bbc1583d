/*
 * Client-side Forge event handlers that add extra buttons to container screens and stop protected
 * pouches from being moved. When a container screen initialises, any pending channel ID and UI
 * state are attached to it and the menu is snapshotted. The storage-switch side panel, the
 * ender-pouch protection toggle and the back button are then added as that state allows. Opening
 * the player inventory screen clears the state instead. After each render the container's short
 * channel ID is drawn near the top-right corner, and mouse and key handlers refresh the snapshot
 * and cancel input that would move a protected pouch into a protected ender chest screen's
 * container slots.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.mideza.hoppevoid.client.screen.IconButton;
import org.mideza.hoppevoid.compat.CuriosClientHelper;
import org.mideza.hoppevoid.compat.CuriosHelper;
import org.mideza.hoppevoid.network.BackToPreviousMenuPacket;
import org.mideza.hoppevoid.network.ModNetwork;
import org.mideza.hoppevoid.network.OpenStoredContainerPacket;

/**
 * Registered on the Forge event bus for the client dist only, so the static handlers below are
 * called without any instance.
 */
@Mod.EventBusSubscriber(modid = "hoppervoid", value = Dist.CLIENT)
public class PouchScreenClient {

    /**
     * RGB grey used for the ID text drawn in onRenderScreen.
     */
    private static final int CHANNEL_ID_COLOR = 0x808080;
    /**
     * Static and never reset when screens change, so a panel collapsed on one container stays
     * collapsed on the next.
     */
    private static boolean storageButtonsCollapsed = false;

    @SubscribeEvent
    public static void onInitScreen(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        // Reaching the inventory screen resets all pouch UI state, so flags from an earlier
        // container cannot reappear; a pending mouse restore still runs first.
        if (containerScreen instanceof InventoryScreen) {
            PouchUiStateClient.clear();
            PouchMouseRestore.restoreIfPending();
            return;
        }

        // Both attach calls must run before get below, because get only returns state for the
        // screen it was attached to and would otherwise give the empty State.
        if (ContainerChannelIdClient.hasPendingShortId()) {
            ContainerChannelIdClient.attachTo(containerScreen);
        }

        if (PouchUiStateClient.hasPendingState()) {
            PouchUiStateClient.attachTo(containerScreen);
        }

        PouchUiStateClient.State uiState = PouchUiStateClient.get(containerScreen);
        // Taken on every init so the click blocker compares input against this screen's menu.
        PouchContainerClickBlocker.captureMenuSnapshot(containerScreen);
        addStorageSwitchButtons(event, containerScreen, uiState);
        // The back button sits 16px left of the GUI's right edge and the protection toggle 13px
        // further left, leaving a 3px gap between the two 10px buttons; with guiLeft 100 and xSize
        // 176, right is 276, backX 260 and the toggle x 247, both at top + 4.
        int right = containerScreen.getGuiLeft() + containerScreen.getXSize();
        int top = containerScreen.getGuiTop();
        int backX = right - 16;
        int utilityY = top + 4;

        if (uiState.enderChestViaPouch()) {
            event.addListener(createProtectionButton(backX - 13, utilityY));
        }

        // The back button is shown if either the UI state or the channel ID data asks for it;
        // otherwise the mouse is restored and init ends here.
        if (!uiState.showBackButton() && !ContainerChannelIdClient.shouldShowBackButton(containerScreen)) {
            PouchMouseRestore.restoreIfPending();
            return;
        }

        Button backButton = Button.m_253074_(Component.m_237113_("<"), button -> {
                    // The cursor position is saved before the request so the restoreIfPending call
                    // in the next screen's init can put it back.
                    PouchMouseRestore.capture();
                    ModNetwork.sendToServer(new BackToPreviousMenuPacket());
                })
                .m_252987_(backX, utilityY, 10, 10)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("tooltip.hoppervoid.back_to_previous_menu")))
                .m_253136_();
        event.addListener(backButton);
        PouchMouseRestore.restoreIfPending();
    }

    /**
     * The label is "x" when protection is on and blank when off, so the button acts as a checkbox;
     * since label and tooltip are built once, the press handler must rebuild both after toggling.
     */
    private static Button createProtectionButton(int x, int y) {
        return Button.m_253074_(Component.m_237113_(EnderPouchProtectionConfig.isEnabled() ? "x" : ""), button -> {
                    EnderPouchProtectionConfig.toggle();
                    button.m_93666_(Component.m_237113_(EnderPouchProtectionConfig.isEnabled() ? "x" : ""));
                    button.m_257544_(Tooltip.m_257550_(protectionTooltip()));
                })
                .m_252987_(x, y, 10, 10)
                .m_257505_(Tooltip.m_257550_(protectionTooltip()))
                .m_253136_();
    }

    private static Component protectionTooltip() {
        return Component.m_237115_(EnderPouchProtectionConfig.isEnabled()
                ? "tooltip.hoppervoid.ender_pouch_protection.enabled"
                : "tooltip.hoppervoid.ender_pouch_protection.disabled");
    }

    private static void addStorageSwitchButtons(ScreenEvent.Init.Post event, AbstractContainerScreen<?> screen,
                                                PouchUiStateClient.State uiState) {
        // The panel needs Curios loaded, the state's showStorageSwitch flag and a non-empty
        // equipped pouch; any missing one means no buttons.
        if (!CuriosHelper.isCuriosLoaded() || !uiState.showStorageSwitch()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        ItemStack pouchStack = CuriosClientHelper.getEquippedPouch(mc.f_91074_);
        if (pouchStack.m_41619_()) {
            return;
        }

        // The panel starts 6px right of the GUI and 18px below its top; the toggle sits 26px below
        // that, the icon buttons 12px right of the panel, the second one 28px below the first.
        int x = PouchSideButtonsLayout.panelX(screen);
        int y = PouchSideButtonsLayout.panelY(screen);
        // Created before the buttons so the toggle's lambda can capture it; the slots are filled
        // only afterwards, which is why the loop checks for null.
        final IconButton[] storageSwitchButtons = new IconButton[2];

        event.addListener(new StorageButtonsToggleButton(x, y + PouchSideButtonsLayout.TOGGLE_Y_OFFSET, btn -> {
            // Flipping the shared flag also flips the arrow direction, since the toggle reads it
            // each frame when drawing and hit-testing.
            storageButtonsCollapsed = !storageButtonsCollapsed;
            btn.m_257544_(Tooltip.m_257550_(Component.m_237113_(storageButtonsCollapsed ? "Show buttons" : "Hide buttons")));
            for (IconButton storageSwitchButton : storageSwitchButtons) {
                if (storageSwitchButton != null) {
                    storageSwitchButton.f_93624_ = !storageButtonsCollapsed;
                }
            }
        }));

        int buttonX = PouchSideButtonsLayout.storageButtonX(x);
        IconButton pouchButton = new IconButton(
                buttonX, y, PouchSideButtonsLayout.STORAGE_BUTTON_SIZE, PouchSideButtonsLayout.STORAGE_BUTTON_SIZE,
                Component.m_237115_("tooltip.hoppervoid.open_equipped_pouch"),
                pouchStack,
                !uiState.pouchActive(),
                btn -> {
                    PouchMouseRestore.capture();
                    ModNetwork.sendOpenEquippedPouchToServer();
                }
        );
        // New buttons start in the current collapsed state, so reopening a screen keeps the panel
        // as the player left it.
        pouchButton.f_93624_ = !storageButtonsCollapsed;
        storageSwitchButtons[0] = pouchButton;
        event.addListener(pouchButton);

        IconButton storageButton = new IconButton(
                buttonX, y + PouchSideButtonsLayout.STORAGE_BUTTON_SPACING,
                PouchSideButtonsLayout.STORAGE_BUTTON_SIZE, PouchSideButtonsLayout.STORAGE_BUTTON_SIZE,
                Component.m_237115_("tooltip.hoppervoid.return_to_storage"),
                uiState.storageIcon(),
                !uiState.storageActive(),
                btn -> {
                    // Same cursor capture as the back button, before asking the server to switch
                    // menus.
                    PouchMouseRestore.capture();
                    ModNetwork.sendToServer(new OpenStoredContainerPacket());
                }
        );
        storageButton.f_93624_ = !storageButtonsCollapsed;
        storageSwitchButtons[1] = storageButton;
        event.addListener(storageButton);
    }

    static boolean areStorageButtonsCollapsed() {
        return storageButtonsCollapsed;
    }

    /**
     * A borderless toggle drawn as a filled triangle with an outline; its hover and click areas
     * are exactly the drawn pixels, not the button rectangle.
     */
    private static class StorageButtonsToggleButton extends Button {
        private static final int WIDTH = PouchSideButtonsLayout.TOGGLE_WIDTH;
        private static final int HEIGHT = PouchSideButtonsLayout.TOGGLE_HEIGHT;
        private static final int ARROW_RADIUS = 6;
        private static final int ARROW_OUTLINE_WIDTH = 1;
        /**
         * These shift the arrow centre 6px left and 4px down from the button centre; for a 9px
         * wide button at x, the centre is x + 4 - 6 = x - 2.
         */
        private static final int ARROW_OFFSET_X = -6;
        private static final int ARROW_OFFSET_Y = 4;
        private static final int ARROW_COLOR = 0xFFFFFFFF;
        private static final int ARROW_HOVER_COLOR = 0xFF111111;
        private static final int ARROW_OUTLINE_COLOR = 0xFF000000;
        private static final int ARROW_HOVER_OUTLINE_COLOR = 0xFFFFFFFF;

        StorageButtonsToggleButton(int x, int y, Button.OnPress onPress) {
            super(x, y, WIDTH, HEIGHT, Component.m_237119_(), onPress, f_252438_);
            this.m_257544_(Tooltip.m_257550_(Component.m_237113_(storageButtonsCollapsed ? "Show buttons" : "Hide buttons")));
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Uses the pixel-exact test below, so colours change only while the cursor is over the
            // arrow or its outline.
            boolean hovered = this.m_5953_(mouseX, mouseY);
            int arrowColor = hovered ? ARROW_HOVER_COLOR : ARROW_COLOR;
            int outlineColor = hovered ? ARROW_HOVER_OUTLINE_COLOR : ARROW_OUTLINE_COLOR;
            int centerX = getArrowCenterX();
            int centerY = getArrowCenterY();

            // Outline: the arrow shifted one pixel in each direction, then the arrow itself on top
            drawArrow(guiGraphics, centerX - ARROW_OUTLINE_WIDTH, centerY, outlineColor);
            drawArrow(guiGraphics, centerX + ARROW_OUTLINE_WIDTH, centerY, outlineColor);
            drawArrow(guiGraphics, centerX, centerY - ARROW_OUTLINE_WIDTH, outlineColor);
            drawArrow(guiGraphics, centerX, centerY + ARROW_OUTLINE_WIDTH, outlineColor);
            drawArrow(guiGraphics, centerX, centerY, arrowColor);
        }

        /**
         * Draws seven vertical lines for i = 0..6, line i spanning centerY - i to centerY + i.
         * Collapsed, x runs from centerX + 3 down to centerX - 3, putting the tip on the right;
         * expanded, it runs from centerX - 3 up, putting the tip on the left.
         */
        private void drawArrow(GuiGraphics guiGraphics, int centerX, int centerY, int color) {
            if (storageButtonsCollapsed) {
                for (int i = 0; i <= ARROW_RADIUS; i++) {
                    guiGraphics.m_280315_(centerX + ARROW_RADIUS / 2 - i, centerY - i, centerY + i, color);
                }
                return;
            }
            for (int i = 0; i <= ARROW_RADIUS; i++) {
                guiGraphics.m_280315_(centerX - ARROW_RADIUS / 2 + i, centerY - i, centerY + i, color);
            }
        }

        @Override
        public boolean m_5953_(double mouseX, double mouseY) {
            if (!this.f_93623_ || !this.f_93624_) {
                return false;
            }
            // Floor before the cast maps negative fractional coordinates to the pixel below
            // instead of truncating toward zero.
            int pixelX = (int) Math.floor(mouseX);
            int pixelY = (int) Math.floor(mouseY);
            int centerX = getArrowCenterX();
            int centerY = getArrowCenterY();

            // Tests the union of the five arrows drawn in the render method, i.e. the arrow plus
            // its one-pixel outline.
            return isDrawnArrowPixel(pixelX, pixelY, centerX - ARROW_OUTLINE_WIDTH, centerY)
                    || isDrawnArrowPixel(pixelX, pixelY, centerX + ARROW_OUTLINE_WIDTH, centerY)
                    || isDrawnArrowPixel(pixelX, pixelY, centerX, centerY - ARROW_OUTLINE_WIDTH)
                    || isDrawnArrowPixel(pixelX, pixelY, centerX, centerY + ARROW_OUTLINE_WIDTH)
                    || isDrawnArrowPixel(pixelX, pixelY, centerX, centerY);
        }

        /**
         * Must stay in step with drawArrow: same line x for each i, same vertical span, same
         * collapsed rule.
         */
        private boolean isDrawnArrowPixel(int pixelX, int pixelY, int centerX, int centerY) {
            for (int i = 0; i <= ARROW_RADIUS; i++) {
                int lineX = storageButtonsCollapsed
                        ? centerX + ARROW_RADIUS / 2 - i
                        : centerX - ARROW_RADIUS / 2 + i;
                if (pixelX == lineX && pixelY >= centerY - i && pixelY <= centerY + i) {
                    return true;
                }
            }
            return false;
        }

        private int getArrowCenterX() {
            return this.m_252754_() + this.m_5711_() / 2 + ARROW_OFFSET_X;
        }

        private int getArrowCenterY() {
            return this.m_252907_() + this.m_93694_() / 2 + ARROW_OFFSET_Y;
        }

        @Override
        protected boolean m_93680_(double mouseX, double mouseY) {
            return this.m_5953_(mouseX, mouseY);
        }
    }

    @SubscribeEvent
    public static void onRenderScreen(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }

        // An empty string means this screen has no channel ID to show.
        String shortId = ContainerChannelIdClient.getActiveShortId(containerScreen);
        if (shortId.isEmpty()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        String text = "ID: " + shortId;

        // Right-aligns the text against the GUI edge minus the screen's padding; with right edge
        // 276, padding 8 and text width 30, x is 238.
        int x = containerScreen.getGuiLeft() + containerScreen.getXSize()
                - ContainerChannelIdClient.getActiveRightPadding(containerScreen)
                - mc.f_91062_.m_92895_(text);
        int y = containerScreen.getGuiTop() + 5;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        guiGraphics.m_280056_(mc.f_91062_, text, x, y, CHANNEL_ID_COLOR, false);
    }

    @SubscribeEvent
    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        // The snapshot is refreshed before the check so the blocker works from the menu as it is
        // at this event.
        captureProtectedMenuSnapshot(event.getScreen());
        if (shouldBlockProtectedEnderPouchMove(event.getScreen())) {
            // Cancelling the Pre event keeps the screen from ever handling the click, so no slot
            // action is sent.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        captureProtectedMenuSnapshot(event.getScreen());
        if (shouldBlockProtectedEnderPouchMove(event.getScreen())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMouseDragged(ScreenEvent.MouseDragged.Pre event) {
        captureProtectedMenuSnapshot(event.getScreen());
        if (shouldBlockProtectedEnderPouchMove(event.getScreen())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        captureProtectedMenuSnapshot(event.getScreen());
        // Keys only matter on a protected ender chest screen while a container slot, not a player
        // inventory slot, is hovered.
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)
                || !PouchContainerClickBlocker.isProtectedEnderChestScreen(screen)) {
            return;
        }

        Slot slot = getHoveredSlot(screen);
        if (slot == null || PouchContainerClickBlocker.isPlayerInventorySlot(slot)) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        // Block hotbar-number swaps that would move a protected pouch into the container
        for (int i = 0; i < 9; i++) {
            // For each i from 0 to 8, the key is compared with entry i of f_92056_ and inventory
            // item i is checked for a protected pouch.
            if (mc.f_91066_.f_92056_[i].m_90832_(event.getKeyCode(), event.getScanCode())
                    && PouchContainerClickBlocker.isProtectedPouch(mc.f_91074_.m_150109_().m_8020_(i))) {
                event.setCanceled(true);
                return;
            }
        }
    }

    private static void captureProtectedMenuSnapshot(Screen rawScreen) {
        if (rawScreen instanceof AbstractContainerScreen<?> screen) {
            PouchContainerClickBlocker.captureMenuSnapshot(screen);
        }
    }

    /**
     * Blocks two moves: carrying a protected pouch while hovering a container slot, or hovering a
     * player inventory slot holding one while Screen.m_96638_() is true.
     */
    private static boolean shouldBlockProtectedEnderPouchMove(Screen rawScreen) {
        if (!(rawScreen instanceof AbstractContainerScreen<?> screen)
                || !PouchContainerClickBlocker.isProtectedEnderChestScreen(screen)) {
            return false;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return false;
        }

        Slot slot = getHoveredSlot(screen);
        ItemStack carried = screen.m_6262_().m_142621_();
        if (slot != null && !PouchContainerClickBlocker.isPlayerInventorySlot(slot)
                && PouchContainerClickBlocker.isProtectedPouch(carried)) {
            return true;
        }

        return slot != null && PouchContainerClickBlocker.isPlayerInventorySlot(slot)
                && PouchContainerClickBlocker.isProtectedPouch(slot.m_7993_())
                && Screen.m_96638_();
    }

    private static Slot getHoveredSlot(AbstractContainerScreen<?> screen) {
        return screen.getSlotUnderMouse();
    }
}
