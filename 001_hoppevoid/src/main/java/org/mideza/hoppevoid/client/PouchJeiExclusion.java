/*
 * Collects the screen rectangles taken up by the pouch buttons on a container screen and returns
 * them as extra areas, based on the pouch UI state for that screen.
 */
package org.mideza.hoppevoid.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

public final class PouchJeiExclusion {
    private PouchJeiExclusion() {
    }

    public static List<Rect2i> getExtraAreas(AbstractContainerScreen<?> screen) {
        PouchUiStateClient.State state = PouchUiStateClient.get(screen);
        List<Rect2i> areas = new ArrayList<>();
        int right = screen.getGuiLeft() + screen.getXSize();
        int top = screen.getGuiTop();

        if (state.showStorageSwitch()) {
            areas.add(PouchSideButtonsLayout.toggleArea(screen));
            // When the storage buttons are collapsed, only the toggle's area is reported.
            if (!PouchScreenClient.areStorageButtonsCollapsed()) {
                areas.add(PouchSideButtonsLayout.firstStorageButtonArea(screen));
                areas.add(PouchSideButtonsLayout.secondStorageButtonArea(screen));
            }
        }
        if (state.enderChestViaPouch()) {
            // Example: guiLeft 100 and xSize 176 give right = 276, so this square spans x 247 to
            // 256, from 4 pixels below the top.
            areas.add(new Rect2i(right - 29, top + 4, 10, 10));
        }
        if (state.showBackButton()) {
            // At right - 16 (260 in the example), this square begins three pixels past the end of
            // the ender chest square.
            areas.add(new Rect2i(right - 16, top + 4, 10, 10));
        }

        return areas;
    }
}
