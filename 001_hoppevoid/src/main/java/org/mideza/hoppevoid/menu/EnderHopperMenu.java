package org.mideza.hoppevoid.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class EnderHopperMenu extends AbstractContainerMenu {
    public String shortChannelId;
    private final Container container;
    private final int containerSize;

    public EnderHopperMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        this(id, playerInventory, new SimpleContainer(buf.m_130242_()), buf.m_130136_(6), buf.m_130242_());
    }

    public EnderHopperMenu(int id, Inventory playerInventory, Container container, String shortChannelId,
                           int containerSize) {
        super(ModMenuTypes.ENDER_HOPPER_MENU.get(), id);
        m_38869_(container, containerSize);
        this.container = container;
        this.shortChannelId = shortChannelId;
        this.containerSize = containerSize;
        container.m_5856_(playerInventory.f_35978_);

        for (int i = 0; i < containerSize; ++i) {
            this.m_38897_(new Slot(container, i, 8 + i * 18, 18));
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 49 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 107));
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
        if (index < this.containerSize) {
            if (!this.m_38903_(stack, this.containerSize, this.f_38839_.size(), true)) {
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
