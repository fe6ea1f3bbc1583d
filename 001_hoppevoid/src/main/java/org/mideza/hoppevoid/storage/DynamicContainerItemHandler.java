/*
 * Adapts a Container to Forge's IItemHandlerModifiable, taking the container from the supplier on
 * every call instead of holding it. Each operation therefore works on whatever container the
 * supplier returns at that moment. Every slot-taking method checks the index against m_6643_ first
 * and answers out of range with an empty stack, the unchanged input, 0 or false. insertItem and
 * extractItem compute their counts identically whether simulating or not and only skip the writes
 * when simulating, so a simulated call predicts the real one.
 */
package org.mideza.hoppevoid.storage;

import java.util.function.Supplier;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class DynamicContainerItemHandler implements IItemHandlerModifiable {

    /**
     * Queried anew in every method; methods that touch the container more than once keep it in a
     * local so one call works on a single instance.
     */
    private final Supplier<Container> containerSupplier;

    public DynamicContainerItemHandler(Supplier<Container> containerSupplier) {
        this.containerSupplier = containerSupplier;
    }

    private Container container() {
        return containerSupplier.get();
    }

    @Override
    public int getSlots() {
        return container().m_6643_();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        Container container = container();
        if (slot < 0 || slot >= container.m_6643_()) {
            return ItemStack.f_41583_;
        }
        return container.m_8020_(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        Container container = container();
        if (slot < 0 || slot >= container.m_6643_()) {
            return;
        }
        // The caller's stack is copied, not stored, and the count is clamped to the smaller of the
        // container and stack limits: with a container limit of 64, a stack limit of 16 and count
        // 20, the slot gets 16.
        ItemStack toSet = stack.m_41777_();
        int limit = Math.min(container.m_6893_(), toSet.m_41741_());
        if (toSet.m_41613_() > limit) {
            toSet.m_41764_(limit);
        }
        container.m_6836_(slot, toSet);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        Container container = container();
        if (slot < 0 || slot >= container.m_6643_()) {
            return stack;
        }
        if (!container.m_7013_(slot, stack)) {
            return stack;
        }
        ItemStack existing = container.m_8020_(slot);
        // Room starts at the smaller of the two limits; an occupied slot must match the incoming
        // stack and the room shrinks by its count. With limit 64 and 40 of the same item present,
        // the room is 24, so inserting 30 accepts 24 and returns 6.
        int maxSize = Math.min(container.m_6893_(), stack.m_41741_());
        if (!existing.m_41619_()) {
            if (!ItemStack.m_150942_(existing, stack)) {
                return stack;
            }
            maxSize = Math.min(maxSize, existing.m_41741_()) - existing.m_41613_();
        }
        if (maxSize <= 0) {
            return stack;
        }
        int accepted = Math.min(maxSize, stack.m_41613_());
        if (!simulate) {
            if (existing.m_41619_()) {
                // An empty slot gets a fresh stack of the accepted count. An occupied slot is
                // grown in place, so m_6596_ is called because m_6836_ is not used.
                container.m_6836_(slot, stack.m_255036_(accepted));
            } else {
                existing.m_41769_(accepted);
                container.m_6596_();
            }
        }
        // The remainder is a shrunk copy, so the caller's stack is never changed by this method.
        ItemStack remainder = stack.m_41777_();
        remainder.m_41774_(accepted);
        return remainder;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0) {
            return ItemStack.f_41583_;
        }
        Container container = container();
        if (slot < 0 || slot >= container.m_6643_()) {
            return ItemStack.f_41583_;
        }
        ItemStack existing = container.m_8020_(slot);
        if (existing.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // The amount is capped at what the slot holds: asking for 10 from 4 returns 4. The
        // returned stack is built before removal, so it is the same in both modes.
        int toExtract = Math.min(amount, existing.m_41613_());
        ItemStack extracted = existing.m_255036_(toExtract);
        if (!simulate) {
            container.m_7407_(slot, toExtract);
        }
        return extracted;
    }

    @Override
    public int getSlotLimit(int slot) {
        Container container = container();
        if (slot < 0 || slot >= container.m_6643_()) {
            return 0;
        }
        // Every valid slot reports the container's single limit, whatever item it holds.
        return container.m_6893_();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        Container container = container();
        return slot >= 0 && slot < container.m_6643_() && container.m_7013_(slot, stack);
    }
}
