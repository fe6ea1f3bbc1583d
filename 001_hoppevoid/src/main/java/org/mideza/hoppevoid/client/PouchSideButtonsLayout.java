/*
 * Static geometry for the pouch side panel, all derived from the container screen's GUI left, top
 * and width. The button positions used when building the panel and the rectangles returned here
 * come from the same constants, so changing one offset moves both together.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

public final class PouchSideButtonsLayout {

    /**
     * Offsets in GUI pixels: the panel begins 6px right of the GUI's right edge and 18px below its
     * top.
     */
    public static final int PANEL_X_OFFSET = 6;
    public static final int PANEL_Y_OFFSET = 18;
    public static final int STORAGE_BUTTON_X_OFFSET = 12;
    public static final int STORAGE_BUTTON_SIZE = 24;
    public static final int STORAGE_BUTTON_SPACING = 28;
    public static final int TOGGLE_Y_OFFSET = 26;
    public static final int TOGGLE_WIDTH = 9;
    public static final int TOGGLE_HEIGHT = 13;
    private static final int ARROW_RADIUS = 6;
    private static final int ARROW_OUTLINE_WIDTH = 1;
    private static final int ARROW_OFFSET_X = -6;
    private static final int ARROW_OFFSET_Y = 4;

    private PouchSideButtonsLayout() {
    }

    public static int panelX(AbstractContainerScreen<?> screen) {
        return screen.getGuiLeft() + screen.getXSize() + PANEL_X_OFFSET;
    }

    public static int panelY(AbstractContainerScreen<?> screen) {
        return screen.getGuiTop() + PANEL_Y_OFFSET;
    }

    public static int storageButtonX(int panelX) {
        return panelX + STORAGE_BUTTON_X_OFFSET;
    }

    /**
     * Starts at the GUI's right edge rather than panelX, so it also covers the 6px gap; width is 6
     * + 12 + 24 = 42 and height 28 + 24 = 52, covering both storage buttons.
     */
    public static Rect2i expandedArea(AbstractContainerScreen<?> screen) {
        int right = screen.getGuiLeft() + screen.getXSize();
        return new Rect2i(
                right,
                panelY(screen),
                PANEL_X_OFFSET + STORAGE_BUTTON_X_OFFSET + STORAGE_BUTTON_SIZE,
                STORAGE_BUTTON_SPACING + STORAGE_BUTTON_SIZE
        );
    }

    public static Rect2i firstStorageButtonArea(AbstractContainerScreen<?> screen) {
        int panelX = panelX(screen);
        return new Rect2i(
                storageButtonX(panelX),
                panelY(screen),
                STORAGE_BUTTON_SIZE,
                STORAGE_BUTTON_SIZE
        );
    }

    public static Rect2i secondStorageButtonArea(AbstractContainerScreen<?> screen) {
        int panelX = panelX(screen);
        return new Rect2i(
                storageButtonX(panelX),
                panelY(screen) + STORAGE_BUTTON_SPACING,
                STORAGE_BUTTON_SIZE,
                STORAGE_BUTTON_SIZE
        );
    }

    /**
     * The toggle area and the collapsed area are the same box, because only the arrow remains once
     * the buttons are hidden.
     */
    public static Rect2i toggleArea(AbstractContainerScreen<?> screen) {
        return arrowArea(screen);
    }

    public static Rect2i collapsedArea(AbstractContainerScreen<?> screen) {
        return arrowArea(screen);
    }

    // Bounding box of the toggle arrow including its one-pixel outline
    private static Rect2i arrowArea(AbstractContainerScreen<?> screen) {
        int panelX = panelX(screen);
        int panelY = panelY(screen);
        // Repeats the toggle button's centre: x is panelX + 4 - 6 = panelX - 2, and y is panelY +
        // 26 + 6 + 4 = panelY + 36.
        int centerX = panelX + TOGGLE_WIDTH / 2 + ARROW_OFFSET_X;
        int centerY = panelY + TOGGLE_Y_OFFSET + TOGGLE_HEIGHT / 2 + ARROW_OFFSET_Y;
        // The arrow spans centre ± 3 horizontally plus a 1px outline, so the half-width is 4 and
        // the box is 9px wide; vertically ± 6 plus outline gives 7, making it 15px tall.
        int halfSize = ARROW_RADIUS - 2;
        int verticalHalfSize = ARROW_RADIUS + ARROW_OUTLINE_WIDTH;
        return new Rect2i(centerX - halfSize, centerY - verticalHalfSize, halfSize * 2 + 1, verticalHalfSize * 2 + 1);
    }
}
