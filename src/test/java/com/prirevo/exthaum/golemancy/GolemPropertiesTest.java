/*
 * Checks how golem parts and rank pack into one long and back, and how the parts' traits combine.
 * Each part has its own byte. Reading 0x0504040303070000 from the top gives material 5, head 4,
 * arms 4, legs 3, addon 3 and rank 7, with the two low bytes zero. Traits are collected from every
 * part into a set, and opposite pairs are removed.
 */
package com.prirevo.exthaum.golemancy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class GolemPropertiesTest {

    @Test
    void partsPackIntoTheirBytesAndRankClamps() {
        GolemProperties p = new GolemProperties().setMaterial(GolemMaterial.VOID).setHead(GolemHead.SMART_SCOUT)
                .setArms(GolemArm.DARTS).setLegs(GolemLeg.FLYER).setAddon(GolemAddon.HAULER).setRank(7);
        assertEquals(0x0504040303070000L, p.toLong());
        GolemProperties back = GolemProperties.fromLong(p.toLong());
        assertEquals(GolemHead.SMART_SCOUT, back.getHead());
        assertEquals(GolemAddon.HAULER, back.getAddon());
        assertEquals(7, back.getRank());
        // Rank is clamped to 0..10, so 15 becomes 10 and −3 becomes 0.
        assertEquals(10, back.setRank(15).getRank());
        assertEquals(0, back.setRank(-3).getRank());
        assertEquals(GolemHead.SMART_SCOUT, back.getHead()); // rank writes only its own byte
    }

    @Test
    void traitsAreTheUnionOfThePartsWithOppositesCancelled() {
        // IRON: HEAVY FIREPROOF BLASTPROOF; CLAWS: FIGHTER CLUMSY BRUTAL; FINE would add DEFT
        GolemProperties p = new GolemProperties().setMaterial(GolemMaterial.IRON).setArms(GolemArm.CLAWS)
                .setAddon(GolemAddon.ARMORED);
        // HEAVY comes from both IRON and ARMORED yet shows once, since the result is a set.
        assertEquals(EnumSet.of(GolemTrait.HEAVY, GolemTrait.FIREPROOF, GolemTrait.BLASTPROOF, GolemTrait.FIGHTER,
                GolemTrait.CLUMSY, GolemTrait.BRUTAL, GolemTrait.ARMORED), p.traits());
        // WOOD's LIGHT against ARMORED's HEAVY, SMART's FRAGILE against ARMORED
        p.setMaterial(GolemMaterial.WOOD).setHead(GolemHead.SMART).setArms(GolemArm.BASIC);
        assertEquals(EnumSet.of(GolemTrait.SMART), p.traits());
        // A duplicate collapses to one entry. A pair of opposites removes both.
        assertEquals(EnumSet.of(GolemTrait.DEFT), GolemTrait.resolve(List.of(GolemTrait.DEFT, GolemTrait.DEFT)));
        assertEquals(EnumSet.noneOf(GolemTrait.class), GolemTrait.resolve(List.of(GolemTrait.DEFT, GolemTrait.CLUMSY)));
    }
}
