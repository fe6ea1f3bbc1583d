// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.BaseEntityBlock (the game cannot be had here).
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
    protected BaseEntityBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }

    @Nullable
    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof MenuProvider provider ? provider : null;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> m_152132_(
            BlockEntityType<A> actual, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
        return expected == actual ? (BlockEntityTicker<A>) ticker : null;
    }

    static InteractionResult openContainer(Level level, BlockPos pos, Player player) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (level.m_7702_(pos) instanceof MenuProvider provider) player.m_5893_(provider);
        return InteractionResult.CONSUME;
    }

    static void dropContainer(BlockState state, Level level, BlockPos pos, BlockState newState) {
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof Container container) {
            Containers.m_19002_(level, pos, container);
        }
    }
}
