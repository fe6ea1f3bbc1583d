/*
 * Carries display options from the moment they arrive to the container screen that opens next: a
 * short channel id, a back-button flag, right padding and the pouch lock button state.
 * setPendingShortId stages the values, and attachTo moves them onto a screen and resets the
 * pending values to their defaults. Every getter reports active values only for that exact screen
 * instance and returns defaults for any other. All state is static, so only one screen holds
 * options at a time.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.gui.screens.Screen;

public final class ContainerChannelIdClient {
    private static String pendingShortId = "";
    private static boolean pendingShowBackButton;
    /**
     * 20 is the default padding for pending and active state, and the value returned for screens
     * that are not active.
     */
    private static int pendingRightPadding = 20;
    private static boolean pendingShowPouchDepositLockButton;
    private static boolean pendingPouchDepositLocked;

    private static String activeShortId = "";
    private static boolean activeShowBackButton;
    private static int activeRightPadding = 20;
    private static boolean activeShowPouchDepositLockButton;
    private static boolean activePouchDepositLocked;
    private static Screen activeScreen;

    private ContainerChannelIdClient() {
    }

    public static void setPendingShortId(String shortId, boolean showBackButton, int rightPadding, boolean showPouchDepositLockButton, boolean pouchDepositLocked) {
        // A null id becomes empty so that later isEmpty checks need no null test. Negative padding
        // is clamped to 0.
        pendingShortId = shortId == null ? "" : shortId;
        pendingShowBackButton = showBackButton;
        pendingRightPadding = Math.max(0, rightPadding);
        pendingShowPouchDepositLockButton = showPouchDepositLockButton;
        pendingPouchDepositLocked = pouchDepositLocked;
    }

    public static void attachTo(Screen screen) {
        activeScreen = screen;
        activeShortId = pendingShortId;
        activeShowBackButton = pendingShowBackButton;
        activeRightPadding = pendingRightPadding;
        activeShowPouchDepositLockButton = pendingShowPouchDepositLockButton;
        activePouchDepositLocked = pendingPouchDepositLocked;
        // Clearing the pending values after the copy stops the same options from attaching to a
        // later, unrelated screen.
        pendingShortId = "";
        pendingShowBackButton = false;
        pendingRightPadding = 20;
        pendingShowPouchDepositLockButton = false;
        pendingPouchDepositLocked = false;
    }

    public static String getActiveShortId(Screen screen) {
        return screen != activeScreen ? "" : activeShortId;
    }

    public static boolean hasPendingShortId() {
        // Any set flag or non-empty id counts, so a back-button-only request with an empty id
        // still attaches.
        return pendingShowBackButton || pendingShowPouchDepositLockButton || !pendingShortId.isEmpty();
    }

    public static boolean shouldShowBackButton(Screen screen) {
        return screen == activeScreen && activeShowBackButton;
    }

    public static int getActiveRightPadding(Screen screen) {
        return screen == activeScreen ? activeRightPadding : 20;
    }

    public static boolean shouldShowPouchDepositLockButton(Screen screen) {
        return screen == activeScreen && activeShowPouchDepositLockButton;
    }

    public static boolean isPouchDepositLocked(Screen screen) {
        return screen == activeScreen && activePouchDepositLocked;
    }

    public static void setPouchDepositLocked(Screen screen, boolean locked) {
        // Updates for any screen other than the active one are ignored, so a button on an old
        // screen cannot change the current state.
        if (screen == activeScreen) {
            activePouchDepositLocked = locked;
        }
    }
}
