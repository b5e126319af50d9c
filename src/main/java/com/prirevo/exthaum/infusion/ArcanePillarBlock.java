package com.prirevo.exthaum.infusion;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An infusion pillar. Its outline is the lower half of the block while its collision is two
 * blocks tall. {@code FACING} is set at place time to the opposite of the placer's horizontal
 * direction.
 */
public class ArcanePillarBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** Outline shape: the lower half of the block. */
    private static final VoxelShape OUTLINE =
            Shapes.m_83048_(0.0, 0.0, 0.0, 1.0, 0.5, 1.0);

    /** Collision shape: two full blocks tall. */
    private static final VoxelShape COLLISION =
            Shapes.m_83048_(0.0, 0.0, 0.0, 1.0, 2.0, 1.0);

    public ArcanePillarBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60978_(2.5f)
                .m_60918_(SoundType.f_56742_)
                .m_60955_()
                .m_278166_(PushReaction.BLOCK) // pistons cannot move it
                .m_60999_());
        // Every placed state starts facing north until placement overrides it; FACING must already
        // be registered by createBlockStateDefinition for this to be valid.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this the FACING property does not exist and both the default-state and placement
        // calls would fail.
        builder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The outline is deliberately only half a block high, so the targeting box sits below the
        // two-block collision column.
        return OUTLINE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Collision reaches a full block above this one, so entities cannot walk onto the space
        // over the pillar.
        return COLLISION;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The pillar faces back toward the player, the opposite of the player's horizontal look
        // direction.
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }
}
