/*
 * A block with OPEN and FACING state whose block entity, a LinkedBarrelBlockEntity, serves as the
 * menu provider. Using it on the server sends the player the barrel's short channel id in a
 * ContainerChannelIdPacket and then opens the screen. Replacing it with another block lets the
 * block entity drop its embedded pouch and barrel before super's removal runs.
 */
package org.mideza.hoppevoid.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.block.entity.LinkedBarrelBlockEntity;
import org.mideza.hoppevoid.network.ContainerChannelIdPacket;
import org.mideza.hoppevoid.network.ModNetwork;

public class LinkedBarrelBlock extends BaseEntityBlock implements EntityBlock {

    /**
     * OPEN and FACING must both be declared in m_7926_, because the constructor's default state
     * sets each of them, OPEN to false and FACING to UP.
     */
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    public LinkedBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(OPEN, false)
                .m_61124_(FACING, Direction.UP));
    }

    /**
     * MODEL is returned explicitly because BaseEntityBlock otherwise reports an invisible render
     * shape.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new LinkedBarrelBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof LinkedBarrelBlockEntity linkedBarrel) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The short id comes from the block entity's full channel id; an empty result
                // sends no packet. The packet goes out before openScreen, so it reaches the player
                // ahead of the screen.
                String shortId = EnderPouchItem.getShortChannelId(linkedBarrel.getChannelId());
                if (!shortId.isEmpty()) {
                    ModNetwork.sendToPlayer(serverPlayer, new ContainerChannelIdPacket(shortId, false, 5));
                }
                NetworkHooks.openScreen(serverPlayer, linkedBarrel);
                return InteractionResult.CONSUME;
            }
        }

        // Unlike EnderHopperBlock, every other case returns PASS here instead of deferring to
        // super.
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof LinkedBarrelBlockEntity linkedBarrel) {
                // Only a LinkedBarrelBlockEntity gets this call, and it runs before super so the
                // block entity is still present at pos.
                linkedBarrel.dropEmbeddedPouchAndBarrel(level, pos);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(OPEN, FACING);
    }
}
