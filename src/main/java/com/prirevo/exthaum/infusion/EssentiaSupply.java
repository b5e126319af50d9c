package com.prirevo.exthaum.infusion;

import com.prirevo.exthaum.aspect.Aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * <b>Where the altar draws essentia from.</b>
 *
 * <p>A real supply can be installed through {@link Holder#set(EssentiaSupply)}. Without one,
 * {@link Holder#get()} falls back to {@link #UNLIMITED} or {@link #NONE} depending on
 * {@link InfusionConfig#essentiaScaffold}.
 */
public interface EssentiaSupply {

    /** Draw one unit of {@code aspect} for the given pedestal, searching within {@code range}.
     *  {@code false} = nothing could be drawn. */
    boolean drainOne(ServerLevel level, BlockPos pedestal, Aspect aspect, int range);

    /** Always succeeds. Used when no real supply is registered and the scaffold is on. */
    EssentiaSupply UNLIMITED = (level, pedestal, aspect, range) -> true;

    /** Always fails. Used when no real supply is registered and the scaffold is off. */
    EssentiaSupply NONE = (level, pedestal, aspect, range) -> false;

    /**
     * Holds the active supply. A registered supply takes precedence over both fallbacks.
     */
    final class Holder {
        /** The registered supply, or null until one is installed. */
        private static EssentiaSupply current = null;

        private Holder() {}

        /**
         * Install / replace the active supply. A null is ignored, keeping the previous one.
         */
        public static void set(EssentiaSupply supply) {
            // Passing null never clears an installed supply; once set, there is no way back to the
            // fallbacks.
            if (supply != null) {
                current = supply;
            }
        }

        /**
         * The registered supply if there is one, else {@link EssentiaSupply#UNLIMITED} when the
         * scaffold is on and {@link EssentiaSupply#NONE} when it is off.
         */
        public static EssentiaSupply get() {
            if (current != null) return current;
            // The config is read on every call, so a reload that flips essentia_scaffold switches
            // fallbacks immediately while no supply is registered.
            return InfusionConfig.get().essentiaScaffold ? UNLIMITED : NONE;
        }

        /**
         * {@code true} once a supply has been registered via {@link #set(EssentiaSupply)}.
         */
        public static boolean isReal() {
            // This reports only registration; a fallback from get() never counts as real, even
            // UNLIMITED.
            return current != null;
        }
    }
}
