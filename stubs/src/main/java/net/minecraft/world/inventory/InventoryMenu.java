// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.InventoryMenu (the game cannot be had here).
// Minimal: no crafting grid/armor; slots 0..26 = inventory 9..35, slots 27..35 = hotbar 0..8; containerId 0.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public final boolean active;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.active = active;
        for (int r = 0; r < 3; ++r)
            for (int c = 0; c < 9; ++c) m_38897_(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; ++c) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
    }

    @Override
    public boolean m_6875_(Player player) { return true; }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index < 27 ? !m_38903_(stack, 27, 36, false) : !m_38903_(stack, 0, 27, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }
}
