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
        addPlayerSlots(inventory, 51);
    }

    @Override
    public boolean m_6875_(Player player) { return hopper.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) { return quickMoveBetween(index, hopper.m_6643_(), true); }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        hopper.m_5785_(player);
    }
}
