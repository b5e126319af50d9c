// Plain stand-in of net.minecraft.world.item.context.BlockPlaceContext, written from the mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Placing a block: the position is the clicked block when it can be replaced, else the cell in front of the face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
        this.relativePos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        net.minecraft.world.level.block.state.BlockState clicked = ctx.m_43725_().m_8055_(ctx.m_8083_());
        this.replaceClicked = clicked.m_60734_().m_6864_(clicked, this);
    }

    @Override public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : relativePos; }
}
