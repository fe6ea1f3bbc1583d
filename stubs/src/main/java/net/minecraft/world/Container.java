// Stand-in for Minecraft 1.20.1 net.minecraft.world.Container (the game cannot be had here).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Lacks the game's counting helpers such as countItem and hasAnyOf.
 */
public interface Container {
    int m_6643_();

    boolean m_7983_();

    ItemStack m_8020_(int slot);

    ItemStack m_7407_(int slot, int amount);

    ItemStack m_8016_(int slot);

    void m_6836_(int slot, ItemStack stack);

    default int m_6893_() {
        return 64;
    }

    void m_6596_();

    boolean m_6542_(Player player);

    default void m_5856_(Player player) {
    }

    default void m_5785_(Player player) {
    }

    default boolean m_7013_(int slot, ItemStack stack) {
        return true;
    }

    void m_6211_();


    static boolean m_272074_(BlockEntity be, Player player) {
        if (be.m_58904_() == null || be.m_58904_().m_7702_(be.m_58899_()) != be) return false;
        BlockPos p = be.m_58899_();
        return player.m_20275_(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5) <= 64.0;
    }
}
