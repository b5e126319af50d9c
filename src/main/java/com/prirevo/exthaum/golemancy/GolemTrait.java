package com.prirevo.exthaum.golemancy;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;

/**
 * Every trait a golem part can contribute. A golem's traits are never stored:
 * {@link GolemProperties#traits()} collects what its parts give and
 * {@link #resolve} judges them together.
 */
public enum GolemTrait {
    LIGHT, HEAVY, FIREPROOF, BLASTPROOF, REPAIR,
    SMART, FRAGILE, SCOUT, DEFT, FIGHTER,
    CLUMSY, BRUTAL, BREAKER, RANGED, WHEELED,
    CLIMBER, FLYER, ARMORED, HAULER;

    /** The trait this one cancels when both are given, or null. */
    public GolemTrait opposite() {
        // Pairs must stay symmetric, because resolve drops a trait only when its own opposite was
        // also given.
        return switch (this) {
            case LIGHT -> HEAVY;
            case HEAVY -> LIGHT;
            case DEFT -> CLUMSY;
            case CLUMSY -> DEFT;
            case FRAGILE -> ARMORED;
            case ARMORED -> FRAGILE;
            default -> null;
        };
    }

    /**
     * The set the parts give together: each trait once, and a trait given
     * alongside its opposite drops out with it (WOOD's LIGHT and ARMORED's HEAVY cancel).
     */
    public static Set<GolemTrait> resolve(List<GolemTrait> contributed) {
        // EnumSet.copyOf throws on an empty list that is not an EnumSet, so the empty case needs
        // noneOf; duplicate traits collapse into one entry.
        Set<GolemTrait> out = contributed.isEmpty() ? EnumSet.noneOf(GolemTrait.class) : EnumSet.copyOf(contributed);
        // The test reads the original list rather than out, so the result does not depend on
        // removal order. LIGHT, LIGHT, HEAVY resolves to the empty set.
        out.removeIf(t -> t.opposite() != null && contributed.contains(t.opposite()));
        return out;
    }

    /** {@code golem.trait.<name lowercased>}. */
    public Component displayName() {
        return Component.m_237115_("golem.trait." + name().toLowerCase(Locale.ROOT));
    }
}
