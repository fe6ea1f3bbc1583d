/*
 * A block backed by a BinderStationBlockEntity that opens the station's menu when used and drops
 * the station's contents when it is replaced. Ticking and menu opening happen only where
 * level.f_46443_ is false. Where it is true, no ticker is given and a use returns SUCCESS without
 * doing anything. The menu is opened through Forge's NetworkHooks.openScreen, which sends the
 * extra data written in m_6227_ to the client menu along with the open request.
 */
package org.mideza.hoppevoid.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.mideza.hoppevoid.block.entity.BinderStationBlockEntity;
import org.mideza.hoppevoid.block.entity.ModBlockEntities;

public class BinderStationBlock extends BaseEntityBlock {

    public BinderStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BinderStationBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Both the requested type and BINDER_STATION_BE go to m_152132_ with
        // BinderStationBlockEntity::tick, so only this station's own block entity type is ticked.
        return level.f_46443_ ? null : m_152132_(
                blockEntityType, ModBlockEntities.BINDER_STATION_BE.get(), BinderStationBlockEntity::tick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // PASS is returned when the block entity at pos is not a BinderStationBlockEntity or the
        // player is not a ServerPlayer.
        if (level.m_7702_(pos) instanceof BinderStationBlockEntity station && player instanceof ServerPlayer serverPlayer) {
            // The extra data is a boolean true followed by pos, and the menu constructor that
            // reads it on the client must read the same values in the same order.
            NetworkHooks.openScreen(serverPlayer, station, buf -> {
                buf.writeBoolean(true);
                buf.m_130064_(pos);
            });
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Nothing runs, super.m_6810_ included, when state.m_60713_ holds for newState.m_60734_().
        // Otherwise the contents are dropped before super.m_6810_ is called, while the station can
        // still be looked up at pos.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof BinderStationBlockEntity station) {
                station.dropContents(level, pos);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }
}
