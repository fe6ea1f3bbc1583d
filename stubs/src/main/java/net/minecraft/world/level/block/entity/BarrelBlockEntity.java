// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.BarrelBlockEntity (the game cannot be had here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    private int openCount;

    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BARREL, pos, state); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Items are always written and read here, while Minecraft skips them when a loot table is
        // saved or loaded instead.
        ContainerHelper.m_18973_(tag, items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
    }

    @Override
    public int m_6643_() { return 27; }

    @Override
    protected NonNullList<ItemStack> m_7086_() { return items; }

    @Override
    protected void m_6520_(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    protected Component m_6820_() { return Component.m_237115_("container.barrel"); }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return ChestMenu.m_39237_(id, inventory, this); }

    @Override
    public void m_5856_(Player player) {
        // A plain counter stands in for Minecraft's openers counter, so no open or close sound
        // plays and nothing rechecks who still has the barrel open.
        if (!f_58859_ && !player.m_5833_() && openCount++ == 0) setOpen(true);
    }

    @Override
    public void m_5785_(Player player) {
        if (!f_58859_ && !player.m_5833_() && openCount > 0 && --openCount == 0) setOpen(false);
    }

    private void setOpen(boolean open) {
        BlockState state = m_58900_();
        if (f_58857_ != null && state.m_61138_(BarrelBlock.f_49043_) && state.m_61143_(BarrelBlock.f_49043_) != open) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(BarrelBlock.f_49043_, open), 3);
        }
    }
}
