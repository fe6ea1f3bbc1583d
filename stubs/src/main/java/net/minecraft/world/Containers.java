// Stand-in for Minecraft 1.20.1 net.minecraft.world.Containers (the game cannot be had here).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container.m_8020_(i));
    }

    // Splits the stack into entities of 10..30 items at random spots inside the block, like the game.
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.m_41619_()) {
            double px = Math.floor(x) + 0.125 + level.f_46441_.m_188500_() * 0.75;
            double py = Math.floor(y) + 0.125 + level.f_46441_.m_188500_() * 0.75 - 0.125;
            double pz = Math.floor(z) + 0.125 + level.f_46441_.m_188500_() * 0.75;
            ItemEntity item = new ItemEntity(level, px, py, pz, stack.m_41620_(level.f_46441_.m_188503_(21) + 10));
            // Uniform ±0.05 here; the game spreads triangularly up to ±0.11485.
            item.m_20334_(level.f_46441_.m_188500_() * 0.1 - 0.05, level.f_46441_.m_188500_() * 0.1 + 0.2, level.f_46441_.m_188500_() * 0.1 - 0.05);
            level.m_7967_(item);
        }
    }
}
