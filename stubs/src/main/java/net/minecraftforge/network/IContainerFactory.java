// Stand-in for Forge 47 net.minecraftforge.network.IContainerFactory (the game cannot be had here).
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int windowId, Inventory inv, @Nullable FriendlyByteBuf data);

    @Override
    default T m_39994_(int id, Inventory inv) { return create(id, inv, null); }
}
