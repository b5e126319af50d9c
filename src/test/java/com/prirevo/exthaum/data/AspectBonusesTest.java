/*
 * Checks AspectBonuses.apply in two ways: an essentia carrier's aspects replace the computed set,
 * and gear gets floor amounts derived from its tier and damage. Both are limited by AspectRules'
 * aspect cap, and carriers also by the maximum aspect count. tier builds a Tier from two varying
 * values with the rest fixed. Jar returns a fresh copy of its aspects on each call.
 */
package com.prirevo.exthaum.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirevo.exthaum.api.aspects.IEssentiaContainerItem;
import com.prirevo.exthaum.aspect.Aspects;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

import org.junit.jupiter.api.Test;

class AspectBonusesTest {

    static Tier tier(int level, float attackBonus) {
        return new Tier() {
            public int m_6609_() { return 100; }
            public float m_6624_() { return 1f; }
            public float m_6631_() { return attackBonus; }
            public int m_6604_() { return level; }
            public int m_6601_() { return 10; }
        };
    }

    /** An essentia carrier that always holds the given aspects. */
    static final class Jar extends Item implements IEssentiaContainerItem {
        final AspectAmounts held;
        Jar(AspectAmounts held) { super(new Item.Properties()); this.held = held; }
        /**
         * A new copy on each call lets apply change the result without altering held.
         */
        public AspectAmounts getAspects(ItemStack stack) { return new AspectAmounts(held); }
        public void setAspects(ItemStack stack, AspectAmounts aspects) { }
        public boolean ignoreContainedAspects() { return false; }
    }

    // sword damage 3 + 3.5 = 6.5, truncated to 6, x 4 = 24 aversio; tool (2 + 1) x 4 = 12
    static final ItemStack SWORD = new ItemStack(new SwordItem(tier(2, 3.5f), 3, -2.4f, new Item.Properties()));

    @Test
    void carrierAspectsReplaceTheSetAndAreCappedAndCulled() {
        AspectRules rules = new AspectRules();
        rules.aspectCap = 100;
        rules.maxAspects = 2;
        // Fire 900 is capped to 100, and the three aspects are culled to two, dropping water at 1.
        // Light 50 in the target disappears because the carrier replaces the set.
        Jar jar = new Jar(new AspectAmounts().add(Aspects.FIRE, 900).add(Aspects.WATER, 1).add(Aspects.EARTH, 3));
        AspectAmounts into = new AspectAmounts().add(Aspects.LIGHT, 50);
        AspectBonuses.apply(new ItemStack(jar), into, rules);
        assertEquals(Map.of(Aspects.FIRE, 100, Aspects.EARTH, 3), into.view());
    }

    @Test
    void gearBonusIsAFloorNotAnAddition() {
        // Tool 50 is already above the floor of 12 and stays. Aversio 5 is raised to the floor of
        // 24, not increased by it.
        AspectAmounts into = new AspectAmounts().add(Aspects.TOOL, 50).add(Aspects.AVERSION, 5);
        AspectBonuses.apply(SWORD, into, new AspectRules());
        assertEquals(Map.of(Aspects.TOOL, 50, Aspects.AVERSION, 24), into.view());
    }

    @Test
    void gearBonusIsCappedAtTheAspectCap() {
        AspectRules rules = new AspectRules();
        rules.aspectCap = 20;
        // With a cap of 20, the aversio floor of 24 becomes 20, while tool 12 is already under the
        // cap.
        AspectAmounts into = AspectBonuses.apply(SWORD, new AspectAmounts(), rules);
        assertEquals(Map.of(Aspects.AVERSION, 20, Aspects.TOOL, 12), into.view());
    }
}
