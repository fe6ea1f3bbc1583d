// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.Hopper (the game cannot be had here).
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface Hopper extends Container {
    VoxelShape INSIDE = Shapes.m_83048_(2.0D / 16, 11.0D / 16, 2.0D / 16, 14.0D / 16, 1.0D, 14.0D / 16);
    VoxelShape ABOVE = Shapes.m_83048_(0.0D, 1.0D, 0.0D, 1.0D, 2.0D, 1.0D);
    VoxelShape SUCK = Shapes.m_83110_(INSIDE, ABOVE);

    default VoxelShape m_59300_() { return SUCK; }
}
