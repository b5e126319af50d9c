package com.prirevo.exthaum.effect;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.entity.ITaintedMob;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;

/**
 * The flux taint damage-over-time effect. Tainted mobs are healed by it and
 * undead are unaffected; anything else takes one point of taint damage per
 * tick interval.
 *
 * <p>Damage uses the dedicated {@link #TAINT_DAMAGE} type, resolved from the
 * level's registry access. Without that type the effect does nothing.
 */
public final class FluxTaintEffect extends MobEffect {

    /** The dedicated taint damage type key. */
    public static final ResourceKey<DamageType> TAINT_DAMAGE = ResourceKey.m_135785_(
        Registries.f_268580_, new ResourceLocation("exthaum", "taint"));

    public FluxTaintEffect() {
        super(MobEffectCategory.HARMFUL, 0x800080);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Amplifier 0 -> every 40 ticks, Amplifier 1 -> every 20 ticks, etc.
        int interval = 40 >> Math.min(amplifier, 6);
        // From amplifier 6 upward the shift gives 0, so the effect ticks every tick and modulo by
        // zero is avoided.
        return interval > 0 ? (duration % interval == 0) : true;
    }

    @Override
    public void m_6742_(LivingEntity target, int amplifier) {
        // Healing and damage run only on the server side.
        if (target.m_9236_().m_5776_()) return;

        // The tainted check comes before the undead check, so a tainted undead mob is still
        // healed.
        if (target instanceof ITaintedMob) {
            target.m_5634_(1.0F);
            return;
        }

        // Undead are immune; the tick is a no-op.
        if (target.m_6336_() == MobType.f_21641_) return;

        // The key is looked up on every tick; if the damage type is missing, the error is logged
        // each tick.
        Holder<DamageType> type = target.m_9236_().m_9598_()
            .m_175515_(Registries.f_268580_).m_203636_(TAINT_DAMAGE).orElse(null);
        if (type == null) {
            // No taint damage type to use: log it and let the tick do nothing.
            ThaumMod.LOGGER.error("[THAUM] missing damage type {} — flux taint cannot hurt anything",
                TAINT_DAMAGE.m_135782_());
            return;
        }
        target.m_6469_(new DamageSource(type), 1.0F);
    }
}
