package com.prirevo.exthaum.entity;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Holds an optional resolver for the <b>Flux Taint</b> {@link MobEffect}.
 *
 * <p>The effect is looked up lazily through the supplier instead of by static field
 * reference. If the effect is unavailable, applying it is a no-op.
 */
public final class TaintEffects {

    /**
     * Resolver for the Flux Taint effect. May be unset, and the supplier may
     * return {@code null}.
     */
    private static Supplier<MobEffect> fluxTaint;

    private TaintEffects() {}

    /** Wire a lazy resolver for the Flux Taint effect; {@code null} is ignored. */
    public static void setFluxTaint(Supplier<MobEffect> supplier) {
        // Passing null does not clear an existing resolver.
        if (supplier != null) fluxTaint = supplier;
    }

    /** Whether the Flux Taint effect is currently available. */
    public static boolean hasFluxTaint() {
        // The supplier is called on every check, so availability can change after setup.
        return fluxTaint != null && fluxTaint.get() != null;
    }

    /**
     * Apply <b>Flux Taint</b> to a living target for {@code durationTicks} at
     * {@code amplifier} (negative values are clamped to 0). No-op when the target is
     * {@code null} or the effect isn't available.
     */
    public static void applyFluxTaint(LivingEntity target, int durationTicks, int amplifier,
                                      boolean ambient, boolean showParticles) {
        if (target == null) return;
        // The supplier is read once per call, and that single result is both checked and used.
        MobEffect effect = fluxTaint == null ? null : fluxTaint.get();
        if (effect == null) return;
        // The amplifier is clamped because negative values are not meant for effect levels.
        target.m_7292_(new MobEffectInstance(effect, durationTicks, Math.max(0, amplifier),
                ambient, showParticles));
    }

    /** Non-ambient, particle-visible application — the default Flux Taint hit look. */
    public static void applyFluxTaint(LivingEntity target, int durationTicks, int amplifier) {
        applyFluxTaint(target, durationTicks, amplifier, false, true);
    }
}
