package com.prirevo.exthaum.client.fx;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client emitter that keeps a nitor lit: every call adds a tinted flame wisp
 * off the top of the block, and a core particle when {@code coreTick} is set.
 */
@OnlyIn(Dist.CLIENT)
public final class NitorFx {

    private NitorFx() {
    }

    /** One step of flame at {@code pos}, tinted with {@code rgb}. */
    public static void draw(Level level, BlockPos pos, int rgb, boolean coreTick) {
        // Uses the level's random source, so the sway comes from the same sequence as other client
        // effects.
        RandomSource rnd = level.m_213780_();
        double cx = pos.m_123341_() + 0.5D;
        double cz = pos.m_123343_() + 0.5D;

        // One aspect-tinted flame body near the top of the block, randomly
        // offset so the glow reads as a swaying plume, with a gentle upward drift.
        level.m_7106_(new NitorFlameOptions(rgb),
                cx + rnd.m_188583_() * 0.025D,
                pos.m_123342_() + 0.45D + rnd.m_188583_() * 0.025D,
                cz + rnd.m_188583_() * 0.025D,
                rnd.m_188583_() * 0.0025D,
                rnd.m_188501_() * 0.06D,
                rnd.m_188583_() * 0.0025D);

        if (!coreTick) {
            return;
        }
        // The core sits at the fixed centre with no motion, and is added only on ticks where the
        // caller sets coreTick.
        level.m_7106_(ThaumFxTypes.NITOR_CORE, cx, pos.m_123342_() + 0.49D, cz, 0, 0, 0);
    }
}
