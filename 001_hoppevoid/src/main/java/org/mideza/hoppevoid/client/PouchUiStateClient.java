/*
 * Holds the pouch UI flags that belong to the next container screen. setPendingState stores them
 * as pending, attachTo binds them to a screen once it initialises, and get returns them only for
 * that same screen instance. When a target container id matches the screen already open, the state
 * is applied at once and that screen is set again so its buttons are rebuilt. A state with none of
 * the three display flags set clears everything.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class PouchUiStateClient {

    /**
     * Pending waits for the next screen init; active applies only to activeScreen, matched by
     * identity.
     */
    private static State pending = State.empty();
    private static State active = State.empty();
    private static Screen activeScreen;

    private PouchUiStateClient() {
    }

    public static void setPendingState(boolean showBackButton, boolean enderChestViaPouch, boolean showStorageSwitch,
                                       boolean pouchActive, boolean storageActive, ItemStack storageIcon) {
        // A target id of -1 skips the immediate-apply path, so the state always waits as pending.
        setPendingState(showBackButton, enderChestViaPouch, showStorageSwitch, pouchActive, storageActive, storageIcon, -1);
    }

    public static void setPendingState(boolean showBackButton, boolean enderChestViaPouch, boolean showStorageSwitch,
                                       boolean pouchActive, boolean storageActive, ItemStack storageIcon,
                                       int targetContainerId) {
        State state = new State(
                showBackButton,
                enderChestViaPouch,
                showStorageSwitch,
                pouchActive,
                storageActive,
                storageIcon == null || storageIcon.m_41619_() ? new ItemStack(Items.f_42009_) : storageIcon.m_41777_()
        );
        // Only the three display flags count, so a state with just pouchActive or storageActive
        // set still clears all state.
        if (state.isEmpty()) {
            clear();
            return;
        }
        if (targetContainerId >= 0 && attachToCurrentContainer(state, targetContainerId)) {
            return;
        }
        pending = state;
    }

    public static void attachTo(Screen screen) {
        // Moves pending into active and empties pending, so one state applies to one screen and
        // replaces any earlier one.
        activeScreen = screen;
        active = pending;
        pending = State.empty();
    }

    public static void clear() {
        pending = State.empty();
        active = State.empty();
        activeScreen = null;
    }

    public static boolean hasPendingState() {
        return !pending.isEmpty();
    }

    public static State get(Screen screen) {
        // Compared by reference, so an equal-looking screen of another instance gets the empty
        // State.
        return screen == activeScreen ? active : State.empty();
    }

    private static boolean attachToCurrentContainer(State state, int targetContainerId) {
        Minecraft mc = Minecraft.m_91087_();
        // Applies only when the open screen is a container screen other than the inventory and its
        // menu's f_38840_ equals the target id; otherwise the caller keeps the state as pending.
        if (!(mc.f_91080_ instanceof AbstractContainerScreen<?> screen)
                || screen instanceof InventoryScreen) {
            return false;
        }
        if (screen.m_6262_().f_38840_ != targetContainerId) {
            return false;
        }

        // Pending is emptied first so the init triggered below does not attach an older pending
        // state over this one.
        pending = State.empty();
        active = state;
        activeScreen = screen;
        // Re-set the same screen so it is initialised again with the new state's buttons
        mc.m_91152_(screen);
        return true;
    }

    public record State(boolean showBackButton, boolean enderChestViaPouch, boolean showStorageSwitch,
                        boolean pouchActive, boolean storageActive, ItemStack storageIcon) {
        static State empty() {
            return new State(false, false, false, false, false, new ItemStack(Items.f_42009_));
        }

        /**
         * Empty means none of showBackButton, enderChestViaPouch or showStorageSwitch is set; the
         * other fields are ignored.
         */
        boolean isEmpty() {
            return !showBackButton && !enderChestViaPouch && !showStorageSwitch;
        }
    }
}
