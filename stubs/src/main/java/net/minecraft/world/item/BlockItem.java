// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BlockItem (the game cannot be had here).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    public InteractionResult m_40576_(BlockPlaceContext ctx) {
        if (!ctx.m_7059_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(ctx);
        if (state == null) return InteractionResult.FAIL;
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        BlockState placed = level.m_8055_(pos);
        Player player = ctx.m_43723_();
        ItemStack stack = ctx.m_43722_();
        if (placed.m_60713_(block)) block.m_6402_(level, pos, placed, player, stack);
        // Takes one item even from a creative player, unlike the game, which leaves the stack
        // whole for players who can build instantly; it also plays no placement sound.
        stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_142095_() {
        return !blockId().m_135815_().endsWith("shulker_box");
    }

    @Override
    public String m_5524_() {
        ResourceLocation id = blockId();
        return "block." + id.m_135827_() + "." + id.m_135815_();
    }

    private ResourceLocation blockId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return id == null ? new ResourceLocation("minecraft", "unregistered") : id;
    }
}
