/*
 * Holds a SimpleContainer whose slots are refilled from another SimpleContainer or an
 * ItemStackHandler, and runs a callback whenever its overridden m_6596_ fires. While a bulk copy
 * runs, the suppressChanged flag mutes that callback. copyFrom then fires it exactly once at the
 * end, and the two Silently variants never fire it themselves.
 */
package org.mideza.hoppevoid.compat.create;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

final class MountedChannelContainer extends SimpleContainer {
    private final Runnable changedCallback;
    /**
     * Set only inside the copy methods and cleared in finally blocks, so an exception during a
     * copy cannot leave callbacks muted.
     */
    private boolean suppressChanged;

    MountedChannelContainer(int size, Runnable changedCallback) {
        super(size);
        this.changedCallback = changedCallback;
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        if (!suppressChanged) {
            changedCallback.run();
        }
    }

    void copyFrom(SimpleContainer source) {
        suppressChanged = true;
        try {
            copyFromUnchecked(source);
        } finally {
            suppressChanged = false;
        }
        // Runs once after the whole copy, even when no slot actually differed.
        changedCallback.run();
    }

    void copyFromSilently(SimpleContainer source) {
        suppressChanged = true;
        try {
            copyFromUnchecked(source);
        } finally {
            suppressChanged = false;
        }
    }

    void copyFromHandlerSilently(ItemStackHandler source) {
        suppressChanged = true;
        try {
            // Example: with 9 slots here and 3 in the source, slots 0 to 2 take m_41777_ of the
            // source stacks and slots 3 to 8 are set to ItemStack.f_41583_; extra source slots
            // beyond 9 are ignored.
            int limit = Math.min(m_6643_(), source.getSlots());
            for (int slot = 0; slot < limit; slot++) {
                m_6836_(slot, source.getStackInSlot(slot).m_41777_());
            }
            for (int slot = limit; slot < m_6643_(); slot++) {
                m_6836_(slot, ItemStack.f_41583_);
            }
        } finally {
            suppressChanged = false;
        }
    }

    private void copyFromUnchecked(SimpleContainer source) {
        // Same slot rule as copyFromHandlerSilently, but read through the SimpleContainer methods.
        int limit = Math.min(m_6643_(), source.m_6643_());
        for (int slot = 0; slot < limit; slot++) {
            m_6836_(slot, source.m_8020_(slot).m_41777_());
        }
        for (int slot = limit; slot < m_6643_(); slot++) {
            m_6836_(slot, ItemStack.f_41583_);
        }
    }
}
