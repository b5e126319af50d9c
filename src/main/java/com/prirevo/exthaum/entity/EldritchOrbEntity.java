package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.taint.TaintConfig;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * Thrown taint missile. On impact it damages and weakens nearby living, non-undead
 * entities and then despawns. It does no block damage.
 */
public class EldritchOrbEntity extends ThrowableProjectile {

    public EldritchOrbEntity(EntityType<? extends EldritchOrbEntity> type, Level level) {
        super(type, level);
    }

    /** Owner-based constructor: thrown along the owner's look rotation. */
    public EldritchOrbEntity(Level level, net.minecraft.world.entity.LivingEntity owner) {
        super(ThaumEntities.ELDRITCH_ORB.get(), owner, level);
        // Straight throw toward wherever the owner is looking; aiming is the owner's job.
        this.m_37251_(owner, owner.m_146909_(), owner.m_146908_(), -5.0F, 0.75F, 0.0F);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected float m_7139_() {
        // No gravity, so the orb flies in a straight line until it hits something or expires.
        return 0.0F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Lifetime is checked after the base tick, so an orb that never hits anything is discarded
        // once its age passes the configured tick count.
        if (this.f_19797_ > TaintConfig.get().orbLifetimeTicks) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Damage and effects are applied only on the server; an orb whose owner is gone hits with
        // the bare damage factor.
        if (!this.m_9236_().m_5776_()) {
            Entity shooter = this.m_19749_();
            double multiplier = TaintConfig.get().orbDamageFactor;
            if (shooter instanceof net.minecraft.world.entity.LivingEntity living) {
                // Damage scales with the shooter's attack damage attribute, e.g. a factor of 1.5
                // times an attack of 4 gives 6 damage to each target.
                multiplier *= living.m_21133_(Attributes.f_22281_);
            }
            // The query excludes the shooter itself, so the thrower is never caught in its own
            // blast.
            for (Entity target : this.m_9236_().m_45933_(shooter, this.m_20191_()
                    .m_82400_(TaintConfig.get().orbBlastRadius))) {
                // Undead are skipped entirely: no damage and no weakness.
                if (target instanceof net.minecraft.world.entity.LivingEntity living
                        && living.m_6336_() != MobType.f_21641_) {
                    living.m_6469_(this.m_269291_().m_269104_(this, shooter), (float) multiplier);
                    living.m_7292_(new MobEffectInstance(
                            MobEffects.f_19613_, TaintConfig.get().orbWeaknessTicks, 0));
                }
            }
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12031_, SoundSource.HOSTILE, 0.5F,
                    2.6F + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.8F);
            // The orb is discarded whatever it hit, including when no entity was in range.
            this.m_146870_();
        }
    }
}
