// Stand-in for Create 6 com.simibubi.create.api.behaviour.movement.MovementBehaviour (the mod cannot be had here).
package com.simibubi.create.api.behaviour.movement;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface MovementBehaviour {
    SimpleRegistry<Block, MovementBehaviour> REGISTRY = SimpleRegistry.create();

    default void startMoving(MovementContext context) {
    }

    default void visitNewPosition(MovementContext context, BlockPos pos) {
    }

    default void tick(MovementContext context) {
    }
}
