// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Block (the game cannot be had here).
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) { this.defaultBlockState = state; }

    public final BlockState m_49966_() { return defaultBlockState; }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    @Override
    public Item m_5456_() { return Item.m_41439_(this); }

    public String m_7705_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.getKey(this);
        // An unregistered block gives block.unregistered, where Minecraft gives
        // block.unregistered_sadface.
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public MutableComponent m_49954_() { return Component.m_237115_(m_7705_()); }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256975_.getKey(this);
        // Minecraft prints the registry key, which is null when unregistered, instead of the class
        // name.
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
