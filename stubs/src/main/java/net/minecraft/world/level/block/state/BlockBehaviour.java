// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour (the game cannot be had here).
package net.minecraft.world.level.block.state;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    /**
     * Discards the properties, unlike Minecraft, which keeps them to set the block's strength,
     * occlusion and tool rules for drops.
     */
    public BlockBehaviour(Properties properties) { }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * Does nothing in this stub, unlike Minecraft, whose default removes the block entity at pos
     * when a state with one is replaced by a different block.
     */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
    }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Nullable
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) { return null; }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public static class Properties {
        private float destroyTime;
        private float explosionResistance;
        private boolean canOcclude = true;
        private boolean requiresCorrectToolForDrops;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState m_7160_();

        public Block m_60734_() { return f_61112_; }

        public boolean m_60713_(Block block) { return f_61112_ == block; }

        /**
         * Only Blocks.AIR counts as air here, unlike Minecraft, which also treats cave air and
         * void air as air.
         */
        public boolean m_60795_() { return f_61112_ == Blocks.AIR; }

        public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        @Nullable
        public MenuProvider m_60750_(Level level, BlockPos pos) { return f_61112_.m_7246_(m_7160_(), level, pos); }

        public void m_60682_(Level level, BlockPos pos, Entity entity) { f_61112_.m_7892_(m_7160_(), level, pos, entity); }
    }
}
