/*
 * A HopperBlock variant whose block entity is a WoodenHopperBlockEntity and whose ticker runs
 * WoodenHopperBlockEntity::serverTick in place of the parent's, only where level.f_46443_ is
 * false. All other behaviour is inherited from HopperBlock.
 */
package org.mideza.hoppevoid.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.mideza.hoppevoid.block.entity.ModBlockEntities;
import org.mideza.hoppevoid.block.entity.WoodenHopperBlockEntity;

public class WoodenHopperBlock extends HopperBlock {

    public WoodenHopperBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Without this override the parent would create its own block entity, and the ticker
        // below, keyed to WOODEN_HOPPER_BE, would not match it.
        return new WoodenHopperBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        return level.f_46443_ ? null : m_152132_(
                blockEntityType, ModBlockEntities.WOODEN_HOPPER_BE.get(), WoodenHopperBlockEntity::serverTick);
    }
}
