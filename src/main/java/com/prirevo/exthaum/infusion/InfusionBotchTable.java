package com.prirevo.exthaum.infusion;

import net.minecraft.util.RandomSource;

/**
 * <b>The botch table.</b>
 *
 * <p>When an infusion cycle botches, one of 24 equally likely slots picks the consequence:
 *
 * <pre>
 * Slots:
 *   0-3   eject item (kind 0)
 *   4-6   warp
 *   7-9   zap
 *   10-11 zap (flag set)
 *   12-13 eject item (kind 1)
 *   14-15 eject item (kind 2)
 *   16    eject item (kind 3)
 *   17    eject item (kind 4)
 *   18-19 harm
 *   20-21 eject item (kind 5)
 *   22    harm (flag set)
 *   23    explosion
 * </pre>
 */
public final class InfusionBotchTable {

    /** Total weight slots. */
    public static final int SLOTS = 24;

    private InfusionBotchTable() {}

    /**
     * Fire one botch and return a short label of what happened, used in the botch log.
     */
    public static String fire(InfusionAltar altar, InfusionConfig cfg, RandomSource r) {
        // Uniform 0..23; each slot weighs 1/24, so for example slots 0-3 give a 4/24 = 1/6 chance
        // of a kind-0 eject.
        int n = r.m_188503_(SLOTS);
        if (n <= 3) {
            return InfusionEvents.ejectItem(altar, cfg, r, 0);
        }
        if (n <= 6) {
            return InfusionEvents.warp(altar, cfg, r);
        }
        if (n <= 9) {
            return InfusionEvents.zap(altar, cfg, r, false);
        }
        if (n <= 11) {
            return InfusionEvents.zap(altar, cfg, r, true);
        }
        if (n <= 13) {
            return InfusionEvents.ejectItem(altar, cfg, r, 1);
        }
        if (n <= 15) {
            return InfusionEvents.ejectItem(altar, cfg, r, 2);
        }
        // Slots 16 and 17 are single-slot outcomes (1/24 each), so they use equality rather than a
        // range.
        if (n == 16) {
            return InfusionEvents.ejectItem(altar, cfg, r, 3);
        }
        if (n == 17) {
            return InfusionEvents.ejectItem(altar, cfg, r, 4);
        }
        if (n <= 19) {
            return InfusionEvents.harm(altar, cfg, r, false);
        }
        if (n <= 21) {
            return InfusionEvents.ejectItem(altar, cfg, r, 5);
        }
        if (n == 22) {
            return InfusionEvents.harm(altar, cfg, r, true);
        }
        // Only slot 23 reaches here, giving the explosion a 1/24 chance.
        return InfusionEvents.explode(altar, cfg, r);
    }
}
