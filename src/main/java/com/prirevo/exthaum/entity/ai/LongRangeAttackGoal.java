/*
 * Adds checks after the parent's own start test: the wielder's target must exist, must not be
 * removed, and must be at or beyond the minimum distance. Only the start test changes, so a
 * running attack is not stopped when the target comes closer.
 */
package com.prirevo.exthaum.entity.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;

/**
 * RangedAttackGoal that only starts while the target is at least minDistance away.
 * A removed target is cleared.
 */
public class LongRangeAttackGoal extends RangedAttackGoal {

    private final Mob wielder;
    private final double minDistanceSq;

    public LongRangeAttackGoal(RangedAttackMob mob, double minDistance,
                               double speedModifier, int attackIntervalMin,
                               int attackIntervalMax, float attackRadius) {
        super(mob, speedModifier, attackIntervalMin, attackIntervalMax, attackRadius);
        // The mob passed in must also be a Mob, or this cast throws.
        this.wielder = (Mob) mob;
        // Kept squared so it can be compared with squared distance without a root. For example, 8
        // blocks becomes 64.
        this.minDistanceSq = minDistance * minDistance;
    }

    @Override
    public boolean m_8036_() {
        if (!super.m_8036_()) return false;

        LivingEntity target = this.wielder.m_5448_();
        if (target == null) return false;
        if (target.m_213877_()) {
            this.wielder.m_6710_(null);
            return false;
        }

        // Measured to the bottom of the target's bounding box. At 7 blocks the squared distance of
        // 49 is below 64, so the goal won't start.
        double distSq = this.wielder.m_20275_(target.m_20185_(),
                target.m_20191_().f_82289_, target.m_20189_());
        return distSq >= this.minDistanceSq;
    }
}
