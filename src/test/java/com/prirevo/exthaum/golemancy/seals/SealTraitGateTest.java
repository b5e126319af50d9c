/*
 * Checks the seal gate's two filters. A golem's trait set must contain every required trait and
 * none of the forbidden ones. A tint of zero in the second colour argument accepts any first
 * value, and any other tint needs an exact match.
 */
package com.prirevo.exthaum.golemancy.seals;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.golemancy.GolemTrait;

import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SealTraitGateTest {

    /**
     * FIGHTER satisfies the required lists below, and CLUMSY is the trait the forbidden list hits.
     */
    final Set<GolemTrait> fighter = EnumSet.of(GolemTrait.FIGHTER, GolemTrait.CLUMSY);

    @Test
    void requiredTraitsMustAllBePresentAndForbiddenNone() {
        // Null arrays impose nothing, so even an empty trait set passes.
        assertTrue(SealTraitGate.allows(null, null, EnumSet.noneOf(GolemTrait.class)));
        assertTrue(SealTraitGate.allows(new GolemTrait[] { GolemTrait.FIGHTER }, null, fighter));
        // One absent required trait, SMART here, is enough to refuse.
        assertFalse(SealTraitGate.allows(new GolemTrait[] { GolemTrait.FIGHTER, GolemTrait.SMART }, null, fighter));
        assertFalse(SealTraitGate.allows(null, new GolemTrait[] { GolemTrait.CLUMSY }, fighter));
        // An empty required array passes, and so does a forbidden trait the golem lacks.
        assertTrue(SealTraitGate.allows(new GolemTrait[0], new GolemTrait[] { GolemTrait.DEFT }, fighter));
        // The same breaker-only golem is refused by the guard seal and accepted by the breaker
        // seal.
        assertFalse(ISeal.traitsAllow(new SealGuard(), EnumSet.of(GolemTrait.BREAKER)));
        assertTrue(ISeal.traitsAllow(new SealBreaker(), EnumSet.of(GolemTrait.BREAKER)));
    }

    @Test
    void anUntintedSealTakesAnyGolemATintedOneOnlyItsTint() {
        assertTrue(SealTraitGate.colorAllows((byte) 0, (byte) 0));
        assertTrue(SealTraitGate.colorAllows((byte) 5, (byte) 0));
        assertTrue(SealTraitGate.colorAllows((byte) 5, (byte) 5));
        // Against a tint of 5, both 0 and 4 fail; untinted does not mean wildcard on the first
        // side.
        assertFalse(SealTraitGate.colorAllows((byte) 0, (byte) 5));
        assertFalse(SealTraitGate.colorAllows((byte) 4, (byte) 5));
    }
}
