package com.prirevo.exthaum.client.fx;

import java.util.ArrayDeque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.particle.Particle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Particle budget for {@link ThaumFx}: thins spawns by the particle setting and frame rate, and caps
 * how many tracked particles may be alive at once.
 */
@OnlyIn(Dist.CLIENT)
public final class ThaumFxBudget {

    private ThaumFxBudget() {}

    /** Oldest-first. */
    private static final ArrayDeque<Particle> LIVE = new ArrayDeque<>();

    private static long admitted;
    private static long thinned;
    private static long evicted;

    /**
     * True when this spawn should proceed. With a cull tier above zero, a spawn is dropped when
     * a roll of 1-in-{@link ThaumFxConfig#thinDenominator} lands below the tier.
     */
    public static boolean admit() {
        if (!ThaumFxConfig.enabled) return false;
        Minecraft mc = Minecraft.m_91087_();
        // With no client level there is no random source to roll, so nothing is admitted.
        if (mc.f_91073_ == null) return false;
        int tier = cullTier(mc);
        int denom = Math.max(1, ThaumFxConfig.thinDenominator);
        // The roll is 0..denom-1. With denom 3, tier 1 drops 1/3 of spawns and tier 2 drops 2/3. A
        // tier at or above denom drops every spawn.
        if (tier > 0 && mc.f_91073_.f_46441_.m_188503_(denom) < tier) {
            thinned++;
            return false;
        }
        admitted++;
        return true;
    }

    /** Tracks a particle and kills the oldest live ones while the tier's cap is exceeded. */
    public static void track(Particle p) {
        if (p == null) return;
        int cap = capForCurrentTier();
        LIVE.addLast(p);
        // The new particle is appended before trimming, so when the cap is reached it is the
        // oldest ones that go, never the one just added.
        while (LIVE.size() > cap) {
            Particle oldest = LIVE.pollFirst();
            // Entries that have already died are dropped from the list without counting as
            // evictions.
            if (oldest != null && oldest.m_107276_()) {
                oldest.m_107274_();
                evicted++;
            }
        }
    }

    public static void untrack(Particle p) {
        // Linear scan over the deque; it does nothing if the particle was already evicted or
        // cleared.
        if (p != null) LIVE.remove(p);
    }

    public static void clear() {
        LIVE.clear();
    }

    public static int live()                  { return LIVE.size(); }
    public static long admittedCount()        { return admitted; }
    public static long thinnedCount()         { return thinned; }

    private static int cullTier(Minecraft mc) {
        ParticleStatus status = mc.f_91066_.m_231929_().m_231551_();
        int tier = status.m_35965_();
        // The fps brake adds one tier on top of the particle setting, so it can take the tier past
        // the last cap index.
        if (mc.m_260875_() < ThaumFxConfig.fpsBrakeThreshold) tier++;
        return tier;
    }

    private static int capForCurrentTier() {
        int[] caps = ThaumFxConfig.liveCap;
        // Falls back to 600 when no caps are configured.
        if (caps == null || caps.length == 0) return 600;
        Minecraft mc = Minecraft.m_91087_();
        int id = mc.f_91066_.m_231929_().m_231551_().m_35965_();
        // Ids beyond the array reuse the last cap, so a short array still covers every particle
        // setting.
        return caps[Math.min(id, caps.length - 1)];
    }

    public static String debugLine() {
        Minecraft mc = Minecraft.m_91087_();
        return String.format("thaum-fx: live=%d cap=%d tier=%d fps=%d admitted=%d thinned=%d evicted=%d",
                LIVE.size(), capForCurrentTier(), cullTier(mc), mc.m_260875_(),
                admitted, thinned, evicted);
    }
}
