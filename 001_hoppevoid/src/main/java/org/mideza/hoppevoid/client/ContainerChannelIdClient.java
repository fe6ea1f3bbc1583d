/*
 * Holds a short id, a back-button flag and a right padding for one client screen in two stages:
 * setPendingShortId stores them as pending, and attachTo moves them onto the given screen and
 * resets the pending values to "", false and 20. The getters answer only for that same screen
 * instance, compared by reference, and otherwise return "", false or 20, so values set before a
 * screen opens reach only the screen attached next.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.gui.screens.Screen;

public final class ContainerChannelIdClient {

    private static String pendingShortId = "";
    private static boolean pendingShowBackButton;
    private static int pendingRightPadding = 20;

    private static String activeShortId = "";
    private static boolean activeShowBackButton;
    private static int activeRightPadding = 20;
    private static Screen activeScreen;

    private ContainerChannelIdClient() {}

    public static void setPendingShortId(String shortId, boolean showBackButton, int rightPadding) {
        pendingShortId = shortId == null ? "" : shortId;
        pendingShowBackButton = showBackButton;
        // Negative padding is clamped, so -5 is stored as 0.
        pendingRightPadding = Math.max(0, rightPadding);
    }

    public static void attachTo(Screen screen) {
        activeScreen = screen;
        activeShortId = pendingShortId;
        activeShowBackButton = pendingShowBackButton;
        activeRightPadding = pendingRightPadding;
        pendingShortId = "";
        pendingShowBackButton = false;
        pendingRightPadding = 20;
    }

    public static String getActiveShortId(Screen screen) {
        return screen == activeScreen ? activeShortId : "";
    }

    public static boolean hasPendingShortId() {
        return !pendingShortId.isEmpty();
    }

    public static boolean shouldShowBackButton(Screen screen) {
        return screen == activeScreen && activeShowBackButton;
    }

    public static int getActiveRightPadding(Screen screen) {
        return screen == activeScreen ? activeRightPadding : 20;
    }
}
