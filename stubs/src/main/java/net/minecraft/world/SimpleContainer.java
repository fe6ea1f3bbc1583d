// Stand-in for Minecraft 1.20.1 net.minecraft.world.SimpleContainer (the game cannot be had here).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }


    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = ContainerHelper.m_18969_(items, slot, amount);
        if (!s.m_41619_()) m_6596_();
        return s;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack s = items.get(slot);
        if (s.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    public ItemStack m_19173_(ItemStack stack) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            ItemStack s = items.get(i);
            if (ItemStack.m_150942_(s, rest)) {
                int move = Math.min(rest.m_41613_(), Math.min(m_6893_(), s.m_41741_()) - s.m_41613_());
                if (move > 0) {
                    s.m_41769_(move);
                    rest.m_41774_(move);
                    m_6596_();
                }
            }
        }
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                // Stored directly, skipping the m_6836_ cap; the game's addItem goes through
                // setItem, which clamps to 64.
                items.set(i, rest.m_41777_());
                rest.m_41764_(0);
                m_6596_();
            }
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }


    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }

    public void m_19164_(ContainerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void m_6596_() {
        for (ContainerListener listener : listeners) listener.m_5757_(this);
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }

    public void m_7797_(ListTag tag) {
        for (int i = 0; i < tag.size(); i++) {
            ItemStack s = ItemStack.m_41712_(tag.m_128728_(i));
            if (!s.m_41619_()) m_19173_(s);
        }
    }

    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (ItemStack s : items) {
            if (!s.m_41619_()) list.add(s.m_41739_(new CompoundTag()));
        }
        return list;
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
