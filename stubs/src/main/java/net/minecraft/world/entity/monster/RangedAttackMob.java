// Plain stand-in of net.minecraft.world.entity.monster.RangedAttackMob, written from the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

/** A mob that shoots at its target. */
public interface RangedAttackMob {
    void m_6504_(LivingEntity target, float power);
}
