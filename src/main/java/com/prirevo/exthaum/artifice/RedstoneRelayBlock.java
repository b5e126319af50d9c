package com.prirevo.exthaum.artifice;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A configurable redstone diode. Two spots on its top face can be clicked:
 * one cycles the power it outputs, the other the minimum input power it
 * turns on at — both range 1–15.
 */
public class RedstoneRelayBlock extends DiodeBlock implements EntityBlock {

    // Button hitboxes, in the unrotated frame (the frame of a south-facing relay).
    // The "out" button cycles the output power; "in" cycles the input threshold.
    private static final double OUT_MIN_X = 0.125, OUT_MAX_X = 0.375;
    /**
     * The out and in z ranges (0.125–0.375 and 0.625–0.875) never overlap, so a click can never
     * land on both buttons.
     */
    private static final double OUT_MIN_Z = 0.125, OUT_MAX_Z = 0.375;
    private static final double IN_MIN_X = 0.375, IN_MAX_X = 0.625;
    private static final double IN_MIN_Z = 0.625, IN_MAX_Z = 0.875;

    public RedstoneRelayBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60978_(0.5F)
                .m_60918_(SoundType.f_56742_)
                .m_60955_()
                .m_278166_(PushReaction.DESTROY));
        // The default state faces north with the boolean property false.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(f_52496_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties set in the constructor and in placement must be declared here.
        builder.m_61104_(f_54117_, f_52496_);
    }

    /** Fixed 2-tick delay. */
    @Override
    protected int m_6112_(BlockState state) {
        return 2;
    }

    /** Transmit the configured output power while powered. */
    @Override
    protected int m_5968_(BlockGetter level, BlockPos pos, BlockState state) {
        // Without a relay block entity the output is 0.
        return level.m_7702_(pos) instanceof RedstoneRelayBlockEntity relay ? relay.getOut() : 0;
    }

    /** On only when incoming power is at or above the configured input threshold. */
    @Override
    protected boolean m_7320_(Level level, BlockPos pos, BlockState state) {
        // Without a block entity the threshold falls back to 1, so any input signal turns it on.
        int in = level.m_7702_(pos) instanceof RedstoneRelayBlockEntity relay ? relay.getIn() : RedstoneRelayBlockEntity.MIN;
        return m_7312_(level, pos, state) >= in;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Sneaking while placing reverses the relay's facing.
        Direction facing = ctx.m_43723_() != null && ctx.m_43723_().m_6144_()
                ? ctx.m_8125_()
                : ctx.m_8125_().m_122424_();
        // The boolean property always starts false on placement.
        return m_49966_().m_61124_(f_54117_, facing).m_61124_(f_52496_, false);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // Only players allowed to build can adjust the relay.
        if (!player.m_150110_().f_35938_) {
            return InteractionResult.PASS;
        }
        // The client only reports the click as handled. The server applies the change, and
        // changed() sends it back.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Only a relay block entity can hold the values.
        if (!(level.m_7702_(pos) instanceof RedstoneRelayBlockEntity relay)) {
            return InteractionResult.PASS;
        }

        // Rotate the hit point into the relay's unrotated frame.
        Vec3 local = hit.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        Vec3 unrotated = unrotate(local, state.m_61143_(f_54117_));

        boolean onOut = within(unrotated.f_82479_, OUT_MIN_X, OUT_MAX_X) && within(unrotated.f_82481_, OUT_MIN_Z, OUT_MAX_Z);
        boolean onIn = within(unrotated.f_82479_, IN_MIN_X, IN_MAX_X) && within(unrotated.f_82481_, IN_MIN_Z, IN_MAX_Z);
        // A click outside both buttons falls through to normal handling.
        if (!onOut && !onIn) {
            return InteractionResult.PASS;
        }

        // Only one branch can be true here, since the boxes are disjoint.
        if (onOut) relay.increaseOut(); else relay.increaseIn();
        level.m_5594_(null, pos, SoundEvents.f_12444_, SoundSource.BLOCKS, 0.5F, 1.0F);
        // Re-evaluate transmission with the new values after the relay's delay.
        level.m_186460_(pos, this, m_6112_(state));
        m_52580_(level, pos, state);
        return InteractionResult.CONSUME;
    }

    /** Maps a block-local point into the relay's unrotated frame. */
    private static Vec3 unrotate(Vec3 p, Direction facing) {
        return switch (facing) {
            // Example: facing north, (0.8, y, 0.8) maps to (0.2, y, 0.2), which lands on the out
            // button.
            case NORTH -> new Vec3(1 - p.f_82479_, p.f_82480_, 1 - p.f_82481_);
            case SOUTH -> p;
            // Example: facing east, (0.25, y, 0.5) maps to (0.5, y, 0.75), which lands on the in
            // button.
            case EAST -> new Vec3(p.f_82481_, p.f_82480_, 1 - p.f_82479_);
            case WEST -> new Vec3(1 - p.f_82481_, p.f_82480_, p.f_82479_);
            // Any other direction leaves the point unchanged.
            default -> p;
        };
    }

    private static boolean within(double v, double min, double max) {
        // Both bounds are inclusive, so x = 0.375 belongs to both x ranges. Only z tells the
        // buttons apart.
        return v >= min && v <= max;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RedstoneRelayBlockEntity(pos, state);
    }
}
