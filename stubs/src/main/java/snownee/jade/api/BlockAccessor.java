// Stand-in for Jade API 11 snownee.jade.api.BlockAccessor (the mod cannot be had here).
package snownee.jade.api;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAccessor {
    Level getLevel();

    BlockPos getPosition();

    BlockState getBlockState();

    Block getBlock();

    @Nullable
    BlockEntity getBlockEntity();
}
