// Stand-in for Create 6 com.simibubi.create.content.contraptions.behaviour.MovementContext (the mod cannot be had here).
package com.simibubi.create.content.contraptions.behaviour;

import com.simibubi.create.content.contraptions.Contraption;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

public class MovementContext {
    public Level world;
    public BlockState state;
    public BlockPos localPos;
    @Nullable
    public CompoundTag blockEntityData;
    public Contraption contraption;
    @Nullable
    public Vec3 position;
    @Nullable
    public Object temporaryData;

    /**
     * Create's context also tracks motion, rotation and stall, which this stub lacks.
     */
    public MovementContext(Level world, StructureTemplate.StructureBlockInfo info, Contraption contraption) {
        this.world = world;
        this.state = info.f_74676_();
        this.localPos = info.f_74675_();
        this.blockEntityData = info.f_74677_();
        this.contraption = contraption;
    }
}
