package com.prirevo.exthaum.source;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * The public entry points of the chaos sources: the presentation hook called on each injection.
 */
public final class ChaosSourceApi {

    private ChaosSourceApi() {}

    /** Presentation hook for a source injecting vis. */
    @FunctionalInterface
    public interface SourceFx {
        /**
         * In the shown caller, runs only after vis was added, with the source's tier 0..2 and an
         * output factor in 0..1.
         */
        void onInject(ServerLevel level, BlockPos pos, int strength, double outputFactor);
    }

    /** Starts as a no-op, so fx() never returns null. */
    private static volatile SourceFx fx = (level, pos, strength, outputFactor) -> {};

    /** Install the presentation provider; null is ignored. */
    public static void setFx(SourceFx impl) {
        if (impl != null) {
            // Volatile write, so server ticks see the new provider without further locking.
            fx = impl;
        }
    }

    /** The live presentation provider, for this package only. */
    static SourceFx fx() {
        return fx;
    }
}
