// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.context.BlockPlaceContext (the game cannot be had here).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
        this.relativePos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        // Minecraft asks whether the clicked block is replaceable by this placement; here, and in
        // m_7059_, a state check that ignores the placement context decides.
        this.replaceClicked = ctx.m_43725_().m_8055_(ctx.m_8083_()).m_60795_();
    }

    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    public boolean m_7059_() {
        return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60795_();
    }
}
