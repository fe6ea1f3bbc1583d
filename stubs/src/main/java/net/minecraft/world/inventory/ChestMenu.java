// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.ChestMenu (the game cannot be had here).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, int rows) {
        this(type, id, inventory, new SimpleContainer(9 * rows), rows);
    }

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        m_38869_(container, rows * 9);
        this.container = container;
        this.rows = rows;
        container.m_5856_(inventory.f_35978_);
        int shift = (rows - 4) * 18;
        for (int r = 0; r < rows; ++r)
            for (int c = 0; c < 9; ++c) m_38897_(new Slot(container, c + r * 9, 8 + c * 18, 18 + r * 18));
        addPlayerSlots(inventory, 103 + shift);
    }

    public static ChestMenu m_39237_(int id, Inventory inventory, Container container) {
        return new ChestMenu(MenuType.f_39959_, id, inventory, container, 3);
    }

    public Container m_39261_() { return container; }
    public int getRowCount() { return rows; }

    @Override
    public boolean m_6875_(Player player) { return container.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) { return quickMoveBetween(index, rows * 9, true); }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }
}
