package com.prirevo.exthaum.client.fx;

import com.prirevo.exthaum.ThaumSetup;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The single entry point for the mod's client particles. Every emitter returns whether it actually
 * spawned anything, and spawns nothing while {@link ThaumSetup#armed()} is false.
 */
@OnlyIn(Dist.CLIENT)
public final class ThaumFx {

    private ThaumFx() {}

    /** Free-drifting taint mote. */
    public static boolean taintMote(ClientLevel level, double x, double y, double z,
                                    double vx, double vy, double vz) {
        // The armed check is repeated in every emitter rather than relied on from callers, so a
        // caller that skips its own check still spawns nothing.
        if (level == null || !ThaumSetup.armed()) return false;
        level.m_7106_(ThaumFxTypes.TAINT_MOTE, x, y, z, vx, vy, vz);
        return true;
    }

    /** Taint mote with zero velocity. */
    public static boolean taintMote(ClientLevel level, double x, double y, double z) {
        return taintMote(level, x, y, z, 0, 0, 0);
    }

    /** Daemon-body mote, always spawned with zero velocity. */
    public static boolean daemonMote(ClientLevel level, double x, double y, double z) {
        if (level == null || !ThaumSetup.armed()) return false;
        level.m_7106_(ThaumFxTypes.DAEMON_MOTE, x, y, z, 0, 0, 0);
        return true;
    }

    /**
     * Flux-goo tick. Spawns with a chance of about (depth+1)/{@link ThaumFxConfig#gateDenominator},
     * at a random spot in the block raised by 1/8 block per depth level, with no extra velocity.
     */
    public static boolean gooTick(ClientLevel level, RandomSource rand, BlockPos pos, int depth) {
        // A null random source or position returns false instead of throwing, so callers can pass
        // through whatever they have.
        if (level == null || rand == null || pos == null || !ThaumSetup.armed()) return false;

        // Clamped to at least 1 so a zero or negative dial cannot make nextInt throw.
        int denom = Math.max(1, ThaumFxConfig.gateDenominator);
        // Rolls 0..denom-1 and spawns when the roll is at most depth. With denom 44 and depth 3,
        // rolls 0-3 pass, a 4/44 chance. Any depth of denom-1 or more always spawns.
        if (rand.m_188503_(denom) > depth) return false;

        double x = pos.m_123341_() + rand.m_188501_();
        // Height is fixed rather than random: depth 4 puts the mote half a block above the block's
        // base.
        double y = pos.m_123342_() + 0.125 * depth;
        double z = pos.m_123343_() + rand.m_188501_();

        return taintMote(level, x, y, z);
    }

    /**
     * Low-rate drift for ambient taint sources. {@code intensity} is a 0..1 scalar that scales the
     * spawn probability against {@link ThaumFxConfig#gateDenominator}.
     */
    public static boolean ambientHaze(ClientLevel level, RandomSource rand,
                                      double x, double y, double z, float intensity) {
        if (level == null || rand == null || !ThaumSetup.armed()) return false;
        // Zero or negative intensity never spawns, even though the roll below could otherwise
        // still hit 0.
        if (intensity <= 0f) return false;

        int denom = Math.max(1, ThaumFxConfig.gateDenominator);
        // Intensity above 1 is clamped so the threshold cannot pass denom. With denom 44 and
        // intensity 0.5, scaled is 22, so rolls 0-22 pass, 23/44, slightly above half.
        int scaled = (int) (denom * Math.min(1f, intensity));
        // Uses the same "<=" comparison as the goo gate, so even a tiny positive intensity that
        // scales to 0 still passes on a roll of 0, about 1/denom.
        if (rand.m_188503_(denom) > scaled) return false;

        return taintMote(level, x, y, z);
    }

    /** Charge tell for a block; the emission itself is left to {@link ChargeGlow}. */
    public static boolean chargeTick(ClientLevel level, RandomSource rand,
                                     BlockPos pos, BlockState state) {
        if (level == null || rand == null || pos == null || state == null) return false;
        // Argument checks run first, so a disarmed feature and a missing argument both return
        // false.
        if (!ThaumSetup.armed()) return false;
        return ChargeGlow.emit(level, rand, pos, state);
    }

    /** Drops the budget's particle tracking when the client level goes away. */
    public static void onLevelUnload() {
        // Only the live-particle list is cleared; the admitted, thinned and evicted counters keep
        // running across levels.
        ThaumFxBudget.clear();
    }

    /** One line for {@code /thaumfx} status output. */
    public static String debugLine() {
        return ThaumFxBudget.debugLine();
    }
}
