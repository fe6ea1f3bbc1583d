// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.Slot (the game cannot be had here).
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public boolean m_5857_(ItemStack stack) { return true; }
    public boolean m_8010_(Player player) { return true; }
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); m_6654_(); }
    public void m_6654_() { f_40218_.m_6596_(); }
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    public int m_6641_() { return f_40218_.m_6893_(); }
    public int getMaxStackSize(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
    public boolean isActive() { return true; }

    public ItemStack remove(int amount) { return f_40218_.m_7407_(slot, amount); }

    public boolean allowModification(Player player) { return m_8010_(player) && m_5857_(m_7993_()); }

    public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        if (!allowModification(player) && limit < m_7993_().m_41613_()) return Optional.empty();
        ItemStack taken = remove(Math.min(count, limit));
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_5852_(ItemStack.f_41583_);
        return Optional.of(taken);
    }

    public ItemStack safeTake(int count, int limit, Player player) {
        Optional<ItemStack> taken = tryRemove(count, limit, player);
        taken.ifPresent(s -> m_142406_(player, s));
        return taken.orElse(ItemStack.f_41583_);
    }

    public ItemStack safeInsert(ItemStack stack, int increment) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack current = m_7993_();
        int n = Math.min(Math.min(increment, stack.m_41613_()), getMaxStackSize(stack) - current.m_41613_());
        if (n <= 0) return stack;
        if (current.m_41619_()) {
            m_5852_(AbstractContainerMenu.split(stack, n));
        } else if (ItemStack.m_150942_(current, stack)) {
            stack.m_41774_(n);
            current.m_41769_(n);
            m_5852_(current);
        }
        return stack;
    }
}
