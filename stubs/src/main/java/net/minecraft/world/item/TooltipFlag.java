// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.TooltipFlag (the game cannot be had here).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false;

    boolean m_7050_();
}
