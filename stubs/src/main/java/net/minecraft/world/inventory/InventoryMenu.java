// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.InventoryMenu (the game cannot be had here).
// Minimal: no crafting grid/armor; slots 0..26 = inventory 9..35, slots 27..35 = hotbar 0..8; containerId 0.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        addPlayerSlots(inventory, 84);
    }

    @Override
    public boolean m_6875_(Player player) { return true; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return quickMoveBetween(index, 27, false); }
}
