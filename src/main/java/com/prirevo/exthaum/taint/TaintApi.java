package com.prirevo.exthaum.taint;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * The public entry points of the taint block layer.
 */
public final class TaintApi {

    private TaintApi() {}

    /** The taint colour: the Flux aspect's colour. */
    public static int taintColor() {
        return com.prirevo.exthaum.aspect.Aspects.FLUX.color();
    }

    /** True iff the state is a taint block — the fibre or one of the tainted variants. */
    public static boolean isTaint(BlockState state) {
        if (state == null) return false;
        if (state.m_60734_() instanceof TaintFibreBlock) return true;
        return TaintBlocks.isTaintVariant(state.m_60734_());
    }

    /** True iff the position is loaded and holds taint. */
    public static boolean isTaint(ServerLevel level, BlockPos pos) {
        // Unloaded positions report false, and the state is never read there, so the check does
        // not force the chunk to load.
        return level != null && pos != null && level.m_46749_(pos) && isTaint(level.m_8055_(pos));
    }

    /** Whether taint stays out here: missing arguments, an unloaded position, an unbreakable
     *  block, or one harder than the configured limit. */
    public static boolean isImmune(ServerLevel level, BlockPos pos) {
        // Missing arguments and unloaded positions count as immune, so callers that skip immune
        // spots never touch them.
        if (level == null || pos == null || !level.m_46749_(pos)) return true;
        float hardness = level.m_8055_(pos).m_60800_(level, pos);
        // A negative hardness marks unbreakable blocks. The comparison is strict, so a block
        // exactly at the limit, for example 10.0, is not immune.
        return hardness < 0F || hardness > TaintBlockConfig.get().immuneAboveHardness;
    }

    /**
     * Forces taint onto the position through the spread grammar.
     *
     * @return the spread's result; false on missing arguments
     */
    public static boolean place(ServerLevel level, BlockPos pos, RandomSource random) {
        if (level == null || pos == null) return false;
        return TaintSpread.forceSpread(level, pos, random);
    }

    /** Taint blocks adjacent to the position; 0 on missing arguments. */
    public static int adjacentTaint(ServerLevel level, BlockPos pos) {
        return level == null || pos == null ? 0 : TaintSpread.adjacentTaint(level, pos);
    }

    /**
     * Presentation hooks for taint spreading and decaying. The defaults do nothing.
     */
    public interface TaintFx {

        /** Taint spread to a position. */
        default void onSpread(net.minecraft.server.level.ServerLevel level, BlockPos pos, boolean converted) {}

        /** Taint decayed at a position. */
        default void onDecay(net.minecraft.server.level.ServerLevel level, BlockPos pos) {}
    }

    /**
     * Volatile so that a provider installed on one thread is seen by the server thread. It starts
     * as a do-nothing implementation, so fx() never returns null.
     */
    private static volatile TaintFx fx = new TaintFx() {};

    /** Install the presentation provider; null is ignored. */
    public static void setFx(TaintFx impl) {
        // A null argument keeps the current provider; there is no way to go back to the no-op
        // default.
        if (impl != null) {
            fx = impl;
        }
    }

    /** The live presentation provider, for this package only. */
    static TaintFx fx() {
        return fx;
    }

    /** The tainted variants' shared block properties. */
    static BlockBehaviour.Properties variantProperties(float strength) {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283889_)
                .m_60978_(strength)
                .m_60918_(SoundType.f_56719_);
    }
}
