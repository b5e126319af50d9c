// Plain stand-in of net.minecraft.world.level.block.DiodeBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A repeater-like block: it reads the signal behind it and, after its delay, powers the block in
 * front of it.
 */
public abstract class DiodeBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty f_52496_ = BlockStateProperties.f_61448_;

    protected DiodeBlock(BlockBehaviour.Properties properties) { super(properties); }

    protected abstract int m_6112_(BlockState state);

    protected int m_5968_(BlockGetter level, BlockPos pos, BlockState state) { return 15; }

    /** The signal coming in from behind: the block on the side the diode faces. */
    protected int m_7312_(Level level, BlockPos pos, BlockState state) {
        // Only the signal the block behind gives by itself is read, unlike Minecraft, which asks
        // the level and so also counts power conducted through a solid block behind the diode.
        Direction dir = state.m_61143_(f_54117_);
        BlockPos back = pos.m_121945_(dir);
        BlockState bs = level.m_8055_(back);
        return bs.m_60734_().m_6378_(bs, level, back, dir);
    }

    protected boolean m_7320_(Level level, BlockPos pos, BlockState state) { return m_7312_(level, pos, state) > 0; }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // No lock check and no tick priority here, unlike Minecraft's diode, which skips ticks
        // while locked and schedules them with a priority.
        boolean on = state.m_61143_(f_52496_);
        boolean should = m_7320_(level, pos, state);
        if (on && !should) {
            level.m_7731_(pos, state.m_61124_(f_52496_, false), 2);
        } else if (!on) {
            level.m_7731_(pos, state.m_61124_(f_52496_, true), 2);
            if (!should) level.m_186460_(pos, this, m_6112_(state));
        }
        updateFront(level, pos, level.m_8055_(pos));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean moving) {
        m_52580_(level, pos, state);
    }

    /** Schedules a tick when the output no longer matches the input. */
    protected void m_52580_(Level level, BlockPos pos, BlockState state) {
        if (state.m_61143_(f_52496_) != m_7320_(level, pos, state)) level.m_186460_(pos, this, m_6112_(state));
    }

    private void updateFront(Level level, BlockPos pos, BlockState state) {
        BlockPos front = pos.m_121945_(state.m_61143_(f_54117_).m_122424_());
        BlockState fs = level.m_8055_(front);
        fs.m_60734_().m_6861_(fs, level, front, this, pos, false);
        level.m_46672_(front, this);
    }

    @Override public boolean m_7899_(BlockState state) { return true; }

    /** Powers only the side it faces away from (its front). */
    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        if (!state.m_61138_(f_52496_) || !state.m_61143_(f_52496_)) return 0;
        return state.m_61143_(f_54117_) == dir ? m_5968_(level, pos, state) : 0;
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return m_6378_(state, level, pos, dir); }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        if (!old.m_60713_(this)) m_52580_(level, pos, state);
    }
}
