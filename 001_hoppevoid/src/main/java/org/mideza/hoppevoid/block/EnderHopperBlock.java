/*
 * A hopper block whose block entity is an EnderHopperBlockEntity tied to a channel. Its ticks go
 * to EnderHopperBlockEntity.pushItemsTick. Using the block opens a screen whose extra data carries
 * the slot count and a short channel id. Replacing it hands the channel's storage out at this
 * position and then removes that channel from ModStorage, which keys storage by the channel id
 * rather than keeping it in the block.
 */
package org.mideza.hoppevoid.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.mideza.hoppevoid.block.entity.EnderHopperBlockEntity;
import org.mideza.hoppevoid.block.entity.ModBlockEntities;
import org.mideza.hoppevoid.storage.ModStorage;

public class EnderHopperBlock extends HopperBlock {

    public EnderHopperBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EnderHopperBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // No ticker is returned when level.f_46443_ is set; otherwise m_152132_ matches the
        // requested type against ENDER_HOPPER_BE and routes each tick to pushItemsTick.
        return level.f_46443_ ? null : m_152132_(
                blockEntityType, ModBlockEntities.ENDER_HOPPER_BE.get(),
                (tickLevel, tickPos, tickState, tickEntity) ->
                        EnderHopperBlockEntity.pushItemsTick(tickLevel, tickPos, tickState, tickEntity));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Teardown and the super call happen only when state.m_60713_ rejects the new state's
        // block; when it accepts, the channel storage is left as it is.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof EnderHopperBlockEntity enderHopper) {
                String channelId = enderHopper.getChannelId();
                // A block entity without a channel id has nothing to tear down, and the storage
                // lookup needs a ServerLevel.
                if (channelId != null && !level.f_46443_ && level instanceof ServerLevel serverLevel) {
                    Container storage = ModStorage.getStorageIfExists(serverLevel, channelId);
                    if (storage != null) {
                        // The storage goes to Containers.m_19002_ at this position before m_6211_
                        // is called on it, and only after both is the channel removed from
                        // ModStorage.
                        Containers.m_19002_(level, pos, storage);
                        storage.m_6211_();
                    }
                    // This runs even when getStorageIfExists returned null, so the channel entry
                    // is dropped either way.
                    ModStorage.removeStorage(serverLevel, channelId);
                }
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof EnderHopperBlockEntity enderHopper) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The extra data is written as slot count, short channel id with a limit of 6,
                // then slot count again; whatever reads it on the client must take the fields in
                // exactly this order.
                NetworkHooks.openScreen(serverPlayer, enderHopper, buf -> {
                    buf.m_130130_(enderHopper.m_6643_());
                    buf.m_130072_(enderHopper.getShortChannelId(), 6);
                    buf.m_130130_(enderHopper.m_6643_());
                });
                return InteractionResult.CONSUME;
            }
            // A player that is not a ServerPlayer falls back to HopperBlock's handling, as does a
            // block entity of another type.
            return super.m_6227_(state, level, pos, player, hand, hit);
        }
        return super.m_6227_(state, level, pos, player, hand, hit);
    }
}
