/*
 * Defines a small lamp block whose state holds a FACING direction and an ENABLED flag, and whose
 * light level in properties() reads ENABLED, giving 15 when true and 0 when false. When placed,
 * m_5573_ takes FACING from the placement context and sets ENABLED to the negation of m_276867_ at
 * the new position. When a neighbour changes, m_6861_ runs that same check again on the server.
 * Both properties must be added in m_7926_ before the constructor's default state or any m_61124_
 * call can use them.
 */
package com.prirevo.exthaum.artifice;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ArcaneLampBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty ENABLED = BlockStateProperties.f_61431_;

    // a small lamp: a 8³ core in the middle of the cell.
    private static final VoxelShape SHAPE = Block.m_49796_(4, 4, 4, 12, 12, 12);

    public static BlockBehaviour.Properties properties() {
        // full light while enabled, none otherwise.
        return BlockBehaviour.Properties.m_284310_()
                .m_60978_(0.5F)
                .m_60953_(state -> state.m_61143_(ENABLED) ? 15 : 0)
                .m_60955_();
    }

    public ArcaneLampBlock() {
        super(properties());
        // The default is FACING UP with ENABLED true, and it is the base that m_5573_ overwrites
        // on placement.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.UP).m_61124_(ENABLED, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ENABLED);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return m_49966_()
                .m_61124_(FACING, ctx.m_43719_())
                .m_61124_(ENABLED, !ctx.m_43725_().m_276867_(ctx.m_8083_()));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                BlockPos neighborPos, boolean movedByPiston) {
        // Only the non-client side rewrites the state, so the switch happens once and comes from
        // one authority.
        if (level.f_46443_) {
            return;
        }
        // a redstone signal switches the lamp off.
        boolean on = !level.m_276867_(pos);
        // Writing only on a real difference avoids setting an identical state on every neighbour
        // update that leaves the signal as it was.
        if (state.m_61143_(ENABLED) != on) {
            level.m_7731_(pos, state.m_61124_(ENABLED, on), 3);
        }
    }
}
