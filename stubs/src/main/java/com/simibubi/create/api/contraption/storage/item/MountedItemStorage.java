// Stand-in for Create 6 com.simibubi.create.api.contraption.storage.item.MountedItemStorage (the mod cannot be had here).
package com.simibubi.create.api.contraption.storage.item;

import com.simibubi.create.content.contraptions.Contraption;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.items.IItemHandlerModifiable;

public abstract class MountedItemStorage implements IItemHandlerModifiable {
    public final MountedItemStorageType<? extends MountedItemStorage> type;

    protected MountedItemStorage(MountedItemStorageType<?> type) {
        this.type = type;
    }

    /**
     * Empty body here, so a subclass that does not override it writes nothing back to the world;
     * in Create this method is abstract.
     */
    public void unmount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity be) {
    }

    // Opens a chest menu over this storage (1 row up to 9 slots, 3 rows up to 27); changes are written back on setChanged.
    public boolean handleInteraction(ServerPlayer player, Contraption contraption, StructureTemplate.StructureBlockInfo info) {
        int slots = getSlots();
        if (slots > 27) return false;
        boolean[] filling = {true};
        SimpleContainer view = new SimpleContainer(slots <= 9 ? 9 : 27) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                if (filling[0]) return;
                for (int i = 0; i < slots; i++) setStackInSlot(i, m_8020_(i).m_41777_());
            }
        };
        for (int i = 0; i < slots; i++) view.m_6836_(i, getStackInSlot(i).m_41777_());
        filling[0] = false;
        Component title = getMenuName(info, contraption);
        return player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> slots <= 9
                ? new ChestMenu(MenuType.f_39957_, id, inventory, view, 1)
                : ChestMenu.m_39237_(id, inventory, view), title)).isPresent();
    }

    protected Component getMenuName(StructureTemplate.StructureBlockInfo info, Contraption contraption) {
        return info.f_74676_().m_60734_().m_49954_();
    }
}
