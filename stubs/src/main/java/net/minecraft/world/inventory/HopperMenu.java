// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.HopperMenu (the game cannot be had here).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class HopperMenu extends AbstractContainerMenu {
    private final Container hopper;

    public HopperMenu(int id, Inventory inventory) { this(id, inventory, new SimpleContainer(5)); }

    public HopperMenu(int id, Inventory inventory, Container hopper) {
        super(MenuType.f_39972_, id);
        this.hopper = hopper;
        m_38869_(hopper, 5);
        hopper.m_5856_(inventory.f_35978_);
        for (int i = 0; i < 5; ++i) m_38897_(new Slot(hopper, i, 44 + i * 18, 20));
        for (int r = 0; r < 3; ++r)
            for (int c = 0; c < 9; ++c) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, r * 18 + 51));
        for (int c = 0; c < 9; ++c) m_38897_(new Slot(inventory, c, 8 + c * 18, 109));
    }

    @Override
    public boolean m_6875_(Player player) { return hopper.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int own = hopper.m_6643_();
        if (index < own ? !m_38903_(stack, own, f_38839_.size(), true) : !m_38903_(stack, 0, own, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        hopper.m_5785_(player);
    }
}
