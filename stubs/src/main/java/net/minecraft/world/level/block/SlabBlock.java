// Plain stand-in of net.minecraft.world.level.block.SlabBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;

/** Half a block: bottom, top (placed against a ceiling) or double (a slab placed into a slab). */
public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> f_56353_ = EnumProperty.m_61587_("type", SlabType.class);

    public SlabBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_56353_, SlabType.BOTTOM));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_56353_); }

    /** canBeReplaced: a single slab gives way to the same slab placed onto its open half. */
    @Override
    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) {
        SlabType type = state.m_61143_(f_56353_);
        if (type == SlabType.DOUBLE || ctx.m_43722_().m_41720_() != m_5456_()) return false;
        // Only an up or down face counts, unlike Minecraft, which also takes a side hit on the
        // open half.
        return ctx.m_43719_() == (type == SlabType.BOTTOM ? Direction.UP : Direction.DOWN);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockPos pos = ctx.m_8083_();
        BlockState there = ctx.m_43725_().m_8055_(pos);
        if (there.m_60713_(this)) return there.m_61124_(f_56353_, SlabType.DOUBLE);
        Direction face = ctx.m_43719_();
        boolean top = face == Direction.DOWN || face != Direction.UP && ctx.m_43720_().f_82480_ - pos.m_123342_() > 0.5;
        return m_49966_().m_61124_(f_56353_, top ? SlabType.TOP : SlabType.BOTTOM);
    }
}
