// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.BlockEntityType (the game cannot be had here).
package net.minecraft.world.level.block.entity;

import java.util.Set;

import javax.annotation.Nullable;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * Only the hopper and barrel types are registered here.
     */
    public static final BlockEntityType<HopperBlockEntity> HOPPER = register("hopper", Builder.m_155273_(HopperBlockEntity::new, Blocks.HOPPER));
    public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel", Builder.m_155273_(BarrelBlockEntity::new, Blocks.f_50618_));

    private final BlockEntitySupplier<? extends T> factory;

    /**
     * validBlocks is dropped, so unlike Minecraft's type this one cannot tell which block states
     * it is valid for.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String id, Builder<T> builder) {
        BlockEntityType<T> type = builder.m_58966_(null);
        BuiltInRegistries.f_257049_.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    @Nullable
    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257049_.getKey(this);
        return "BlockEntityType{" + id + "}";
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory, Set.of(blocks));
        }

        public BlockEntityType<T> m_58966_(@Nullable Type<?> dataType) { return new BlockEntityType<>(factory, validBlocks); }
    }
}
