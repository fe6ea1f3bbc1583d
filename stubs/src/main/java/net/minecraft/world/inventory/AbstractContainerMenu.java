// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.AbstractContainerMenu (the game cannot be had here).
package net.minecraft.world.inventory;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Holds the slot list, the stack on the cursor and the drag state; m_150399_ sends each click to
 * pickup, swap, throw, shift-click (m_7648_) or drag handling.
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    @Nullable private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;
    private int quickcraftType = -1;
    private final Set<Slot> quickcraftSlots = new LinkedHashSet<>();

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static void m_38869_(Container container, int size) {
        int actual = container.m_6643_();
        if (actual < size) throw new IllegalArgumentException("Container size " + actual + " is smaller than expected " + size);
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    // Stand-in helpers shared by the vanilla menus: the 27 inventory slots at y, the hotbar 58 px below.
    protected void addPlayerSlots(Inventory inventory, int y) {
        for (int r = 0; r < 3; ++r)
            for (int c = 0; c < 9; ++c) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, y + r * 18));
        for (int c = 0; c < 9; ++c) m_38897_(new Slot(inventory, c, 8 + c * 18, y + 58));
    }

    // Shift-click between slots [0, split) and [split, end): out of the first part from the end when reverseOut.
    protected ItemStack quickMoveBetween(int index, int split, boolean reverseOut) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index < split ? !m_38903_(stack, split, f_38839_.size(), reverseOut) : !m_38903_(stack, 0, split, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }
    public boolean isValidSlotIndex(int index) { return index == -1 || index == -999 || (index >= 0 && index < f_38839_.size()); }
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public boolean m_6366_(Player player, int id) { return false; }
    /**
     * Empty here, unlike the game, where a change in a container's slots makes the menu broadcast
     * its changes.
     */
    public void m_6199_(Container container) { }

    /**
     * Runs whenever the level is not the client one, and puts the carried stack back into the
     * inventory, dropping what does not fit; the game instead acts only for a server player and
     * drops the whole stack when that player is dead or disconnected.
     */
    public void m_6877_(Player player) {
        if (player.m_9236_().f_46443_ || carried.m_41619_()) return;
        ItemStack stack = carried;
        carried = ItemStack.f_41583_;
        if (!player.m_150109_().m_36054_(stack) && !stack.m_41619_()) player.m_36176_(stack, false);
    }

    // Server side: pushes this menu's slots and carried stack to the client copy (see Minecraft.syncMenuFromServer).
    public void m_38946_() { Minecraft.m_91087_().syncMenuFromServer(this); }

    static ItemStack split(ItemStack stack, int n) {
        n = Math.min(n, stack.m_41613_());
        ItemStack out = stack.m_255036_(n);
        stack.m_41774_(n);
        return out;
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack in = slot.m_7993_();
                if (!in.m_41619_() && ItemStack.m_150942_(stack, in)) {
                    int total = in.m_41613_() + stack.m_41613_();
                    int max = slot.getMaxStackSize(in);
                    if (total <= max) {
                        stack.m_41764_(0);
                        in.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (in.m_41613_() < max) {
                        stack.m_41774_(max - in.m_41613_());
                        in.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(split(stack, slot.getMaxStackSize(stack)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    private SlotAccess carriedAccess() {
        return new SlotAccess() {
            public boolean m_142104_(ItemStack stack) { carried = stack; return true; }
        };
    }

    public static int m_38930_(int status, int type) { return status & 3 | (type & 3) << 2; }

    /**
     * Clone (CLONE) and collect-all (PICKUP_ALL) clicks fall through every branch and do nothing
     * here, unlike the game, which copies a stack for creative players and gathers matching stacks
     * onto the cursor.
     */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        Inventory inventory = player.m_150109_();
        if (type == ClickType.QUICK_CRAFT) {
            quickCraft(slotId, button, player);
            return;
        }
        quickcraftType = -1;
        if ((type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
            if (slotId == -999) {
                if (!carried.m_41619_()) {
                    if (action == ClickAction.PRIMARY) {
                        player.m_36176_(carried, true);
                        carried = ItemStack.f_41583_;
                    } else {
                        player.m_36176_(split(carried, 1), true);
                    }
                }
            } else if (type == ClickType.QUICK_MOVE) {
                if (slotId < 0) return;
                Slot slot = f_38839_.get(slotId);
                if (!slot.m_8010_(player)) return;
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_()) moved = m_7648_(player, slotId);
            } else {
                if (slotId < 0) return;
                pickup(f_38839_.get(slotId), action, player);
            }
        } else if (type == ClickType.SWAP && slotId >= 0 && (button >= 0 && button < 9 || button == 40)) {
            swap(f_38839_.get(slotId), inventory, button, player);
        } else if (type == ClickType.THROW && carried.m_41619_() && slotId >= 0) {
            Slot slot = f_38839_.get(slotId);
            int n = button == 0 ? 1 : slot.m_7993_().m_41613_();
            ItemStack thrown = slot.safeTake(n, Integer.MAX_VALUE, player);
            if (!thrown.m_41619_()) player.m_36176_(thrown, true);
        }
    }

    // Drag: start (status 0), add a slot (1), end (2) spreads the carried stack over the slots (one slot: a plain pickup).
    private void quickCraft(int slotId, int button, Player player) {
        int status = button & 3, type = button >> 2 & 3;
        // Only drag types 0 and 1 start a drag here; type 2, which the game allows creative
        // players to use to fill each slot with a full stack, is turned away.
        if (status == 0 && (type == 0 || type == 1)) {
            quickcraftType = type;
            quickcraftSlots.clear();
        } else if (status == 1 && quickcraftType >= 0 && slotId >= 0 && slotId < f_38839_.size()) {
            Slot slot = f_38839_.get(slotId);
            ItemStack in = slot.m_7993_();
            if (!carried.m_41619_() && carried.m_41613_() > quickcraftSlots.size() && slot.m_5857_(carried)
                    && (in.m_41619_() || ItemStack.m_150942_(in, carried))) quickcraftSlots.add(slot);
        } else if (status == 2 && quickcraftType >= 0 && quickcraftSlots.size() == 1) {
            int index = quickcraftSlots.iterator().next().f_40219_;
            int t = quickcraftType;
            quickcraftType = -1;
            m_150399_(index, t, ClickType.PICKUP, player);
        } else if (status == 2 && quickcraftType >= 0 && !carried.m_41619_()) {
            ItemStack source = carried.m_41777_();
            int left = source.m_41613_();
            for (Slot slot : quickcraftSlots) {
                ItemStack in = slot.m_7993_();
                int had = in.m_41619_() ? 0 : in.m_41613_();
                int put = Math.min(had + (quickcraftType == 0 ? source.m_41613_() / quickcraftSlots.size() : 1), slot.getMaxStackSize(source));
                left -= put - had;
                slot.m_5852_(source.m_255036_(put));
                slot.m_6654_();
            }
            carried = left > 0 ? source.m_255036_(left) : ItemStack.f_41583_;
            quickcraftType = -1;
        } else {
            quickcraftType = -1;
        }
    }

    private void pickup(Slot slot, ClickAction action, Player player) {
        ItemStack inSlot = slot.m_7993_();
        ItemStack held = carried;
        if (!held.m_41619_() && held.m_41720_().m_142207_(held, slot, action, player)) return;
        if (!inSlot.m_41619_() && inSlot.m_41720_().m_142305_(inSlot, held, slot, action, player, carriedAccess())) return;
        if (inSlot.m_41619_()) {
            if (!held.m_41619_()) carried = slot.safeInsert(held, action == ClickAction.PRIMARY ? held.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (held.m_41619_()) {
                int n = action == ClickAction.PRIMARY ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(taken -> { carried = taken; slot.m_142406_(player, taken); });
            } else if (slot.m_5857_(held)) {
                if (ItemStack.m_150942_(inSlot, held)) {
                    carried = slot.safeInsert(held, action == ClickAction.PRIMARY ? held.m_41613_() : 1);
                } else if (held.m_41613_() <= slot.getMaxStackSize(held)) {
                    carried = inSlot;
                    slot.m_5852_(held);
                }
            } else if (ItemStack.m_150942_(inSlot, held)) {
                slot.tryRemove(inSlot.m_41613_(), held.m_41741_() - held.m_41613_(), player)
                        .ifPresent(taken -> { held.m_41769_(taken.m_41613_()); slot.m_142406_(player, taken); });
            }
        }
        slot.m_6654_();
    }

    private void swap(Slot slot, Inventory inventory, int button, Player player) {
        ItemStack other = inventory.m_8020_(button);
        ItemStack inSlot = slot.m_7993_();
        if (other.m_41619_() && inSlot.m_41619_()) return;
        if (other.m_41619_()) {
            if (slot.m_8010_(player)) {
                inventory.m_6836_(button, inSlot);
                slot.m_5852_(ItemStack.f_41583_);
                slot.m_142406_(player, inSlot);
            }
        } else if (inSlot.m_41619_()) {
            if (slot.m_5857_(other)) {
                int max = slot.getMaxStackSize(other);
                if (other.m_41613_() > max) {
                    slot.m_5852_(split(other, max));
                } else {
                    inventory.m_6836_(button, ItemStack.f_41583_);
                    slot.m_5852_(other);
                }
            }
        } else if (slot.m_8010_(player) && slot.m_5857_(other)) {
            int max = slot.getMaxStackSize(other);
            if (other.m_41613_() > max) {
                slot.m_5852_(split(other, max));
                slot.m_142406_(player, inSlot);
                if (!inventory.m_36054_(inSlot)) player.m_36176_(inSlot, true);
            } else {
                inventory.m_6836_(button, inSlot);
                slot.m_5852_(other);
                slot.m_142406_(player, inSlot);
            }
        }
    }
}
