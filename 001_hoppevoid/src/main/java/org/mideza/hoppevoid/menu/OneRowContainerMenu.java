/*
 * Lays out a container row and the player's inventory as one menu and moves a slot's stack across
 * the boundary between them in m_7648_. Container slots fill menu indices 0 to containerSize - 1,
 * then come 27 main-inventory slots and 9 hotbar slots. containerSize is therefore the boundary
 * that both the constructor and m_7648_ depend on. m_6875_ and m_6877_ hand on to the wrapped
 * container's m_6542_ and m_5785_.
 */
package org.mideza.hoppevoid.menu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** One row of container slots above the player inventory, with shift-click between the two. */
abstract class OneRowContainerMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerSize;

    protected OneRowContainerMenu(MenuType<?> type, int id, Inventory playerInventory, Container container,
                                  int containerSize, int firstSlotX, int slotY, int inventoryY) {
        super(type, id);
        m_38869_(container, containerSize);
        this.container = container;
        this.containerSize = containerSize;
        // Called with the player once for each menu built, and paired with the container's m_5785_
        // call in m_6877_.
        container.m_5856_(playerInventory.f_35978_);

        for (int i = 0; i < containerSize; ++i) {
            // Container slot i sits at firstSlotX + 18 * i. With firstSlotX 8 and five slots, x
            // runs 8, 26, 44, 62, 80.
            this.m_38897_(new Slot(container, i, firstSlotX + i * 18, slotY));
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Player inventory indices 9 to 35 fill three rows of nine, 18 apart. With
                // inventoryY 51 the rows sit at y 51, 69 and 87.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, inventoryY + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0 to 8 sit 58 below inventoryY, 22 past the third row at +36.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, inventoryY + 58));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return this.container.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack result = stack.m_41777_();
        // With containerSize 1 the menu holds 37 slots. A stack at index 0 is offered the range 1
        // to 37, and any other stack the range 0 to 1.
        if (index < this.containerSize) {
            if (!this.m_38903_(stack, this.containerSize, this.f_38839_.size(), true)) {
                // A false result from m_38903_ returns f_41583_ before the slot is updated.
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 0, this.containerSize, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.container.m_5785_(player);
    }
}
