package com.prirevo.exthaum.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Type checks that keep tainted mobs from being treated as targets and make them count as allies.
 */
public final class TaintedMobs {

    private TaintedMobs() {}

    /** False for any tainted mob type. */
    public static boolean canAttackType(Class<? extends LivingEntity> type) {
        // Checks the class, not an instance, so subclasses of any tainted type are excluded too.
        return !ITaintedMob.class.isAssignableFrom(type);
    }

    /** Treats tainted entities as allies, otherwise falls back to the given result. */
    public static boolean isAlliedTo(Entity other, boolean superResult) {
        // The tainted check comes first, so the fallback result cannot make a tainted entity
        // hostile.
        return other instanceof ITaintedMob || superResult;
    }
}
