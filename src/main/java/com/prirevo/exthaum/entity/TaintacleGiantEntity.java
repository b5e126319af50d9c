/*
 * A boss tentacle that adds a synced anger counter, a boss health bar and a per-hit damage cap to
 * the base tentacle. On each server tick it heals on a configured interval and writes its health
 * fraction into the bar. A hit above the cap is cut down to the cap. If anger is zero, that hit
 * also grants three timed effects whose strength grows with the raw hit, and arms anger for the
 * same duration. Players join and leave the bar as they start and stop seeing the giant.
 */
package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.taint.TaintConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class TaintacleGiantEntity extends TaintacleEntity implements IEldritchMob {

    /**
     * Counts down in ticks. A nonzero value means an enrage is running, and it blocks a new one.
     */
    private static final EntityDataAccessor<Integer> ANGER =
            SynchedEntityData.m_135353_(TaintacleGiantEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Titled with the entity's display name. Its progress is filled from health on each server
     * tick.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            this.m_5446_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS)
            .m_7003_(true);

    public TaintacleGiantEntity(EntityType<? extends TaintacleGiantEntity> type, Level level) {
        super(type, level);
        // Sets the experience given for killing it.
        this.f_21364_ = 20;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts at zero, so a new giant can enrage on its first capped hit.
        this.f_19804_.m_135372_(ANGER, 0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 175.0D)
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    @Override
    protected void applyDials() {
        TaintConfig cfg = TaintConfig.get();
        // Only one at full health is refilled to the new maximum; one loaded from saved data keeps
        // its damage.
        boolean full = this.m_21223_() >= this.m_21233_();
        // The fullness check has to come before these writes. Raising the maximum first would make
        // a full giant read as damaged and skip the refill.
        setBase(Attributes.f_22276_, cfg.giantHealth);
        setBase(Attributes.f_22281_, cfg.giantAttack);
        setBase(Attributes.f_22279_, cfg.staticTaintSpeed);
        if (full) this.m_21153_(this.m_21233_());
    }

    public int getAnger() { return this.f_19804_.m_135370_(ANGER); }
    public void setAnger(int anger) { this.f_19804_.m_135381_(ANGER, anger); }

    @Override
    public boolean m_5545_(LevelAccessor level, MobSpawnType spawnType) {
        // Always fails the spawn rule check, so it never appears through ordinary spawning.
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Sits outside the server-only block, so the counter drops by one per tick on whichever
        // side ticks.
        if (this.getAnger() > 0) this.setAnger(this.getAnger() - 1);
        if (!this.m_9236_().m_5776_()) {
            TaintConfig cfg = TaintConfig.get();
            // Heals when the tick count is a multiple of the interval. With an interval of 100 it
            // heals at ticks 0, 100, 200 and so on.
            if (this.f_19797_ % cfg.giantHealIntervalTicks == 0) {
                this.m_5634_((float) cfg.giantHealAmount);
            }
            // Progress is the health fraction. For example, 87.5 of 175 gives 0.5.
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        TaintConfig cfg = TaintConfig.get();
        float cap = (float) cfg.giantDamageCap;
        // Hits whose damage type carries this tag are never capped and never start an enrage.
        boolean unstoppable = source.m_269533_(DamageTypeTags.f_268738_);
        // The cap applies only on the server. A hit of 45 against a cap of 20 is passed on as 20.
        if (!this.m_9236_().m_5776_() && !unstoppable && amount > cap) {
            if (this.getAnger() == 0) {
                int duration = cfg.giantEnrageTicks;
                // Strength scales with the uncapped hit. A hit of 45 gives amplifiers 3, 4 and 1
                // from the divisors 15, 10 and 40.
                this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, duration, amp(amount, 15f)));
                this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, amp(amount, 10f)));
                this.m_7292_(new MobEffectInstance(MobEffects.f_19598_, duration, amp(amount, 40f)));
                this.setAnger(duration);
                if (source.m_7639_() instanceof Player player) {
                    // An action-bar message made of a translation key, a space and the giant's
                    // name, sent only when the hit came from a player.
                    player.m_5661_(Component.m_237115_("tc.boss.enrage").m_130946_(" ").m_7220_(this.m_5446_()), true);
                }
            }
            amount = cap;
        }
        return super.m_6469_(source, amount);
    }

    private static int amp(float damage, float divisor) {
        // Truncates toward zero and clamps to 0..127. Any hit below the divisor gives 0, and very
        // large hits stop at 127.
        return Mth.m_14045_((int) (damage / divisor), 0, 127);
    }

    @Override
    public void m_6457_(ServerPlayer serverPlayer) {
        super.m_6457_(serverPlayer);
        // Adds each player who starts seeing the giant to the boss bar, so the bar is visible only
        // within view.
        this.bossEvent.m_6543_(serverPlayer);
    }

    @Override
    public void m_6452_(ServerPlayer serverPlayer) {
        super.m_6452_(serverPlayer);
        // Removes the player again, so players out of view don't keep the bar.
        this.bossEvent.m_6539_(serverPlayer);
    }

    public boolean m_6072_() { return false; }
    /**
     * Never despawned for being far from players.
     */
    public boolean m_6785_(double distanceToClosestPlayer) { return false; }
    public boolean m_6040_() { return true; }
    /**
     * Returns the air value unchanged, so its air supply never drops.
     */
    protected int m_7302_(int air) { return air; }
}
