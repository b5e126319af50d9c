package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.GolemTrait;

import java.util.Set;

/** The seal-vs-golem trait and tint rules behind {@link ISeal#traitsAllow} and {@link ISeal#colorAllows}. */
public final class SealTraitGate {
    private SealTraitGate() {}

    /** Every required trait present and no forbidden one; a null array asks nothing. */
    public static boolean allows(GolemTrait[] required, GolemTrait[] forbidden, Set<GolemTrait> golemTraits) {
        // Required traits are checked first; a trait listed in both arrays fails the golem either
        // way.
        if (required != null) {
            for (GolemTrait t : required) {
                if (!golemTraits.contains(t)) return false;
            }
        }
        if (forbidden != null) {
            for (GolemTrait t : forbidden) {
                if (golemTraits.contains(t)) return false;
            }
        }
        return true;
    }

    /** An untinted seal (0) takes any golem; a tinted one only golems of its tint. */
    public static boolean colorAllows(byte golemColor, byte sealColor) {
        // For example, seal tint 0 accepts golem tint 5, while seal tint 5 refuses golem tint 0.
        return sealColor == 0 || golemColor == sealColor;
    }
}
