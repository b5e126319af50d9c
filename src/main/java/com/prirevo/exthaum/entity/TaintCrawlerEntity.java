package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.entity.ai.GoalProbe;
import com.prirevo.exthaum.entity.ai.WatchdogGoal;
import com.prirevo.exthaum.taint.TaintApi;
import com.prirevo.exthaum.taint.TaintConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A small, low tainted crawler. It leaves taint where it walks and its melee hits
 * may inflict Flux Taint on Normal and Hard difficulty.
 */
public class TaintCrawlerEntity extends Monster implements ITaintedMob {

    private final GoalProbe probe = new GoalProbe("crawler");

    public TaintCrawlerEntity(EntityType<? extends TaintCrawlerEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 3; // experience reward
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.275D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    @Override
    protected void m_8099_() {
        // Each goal is wrapped in a watchdog when a tick budget is configured.
        TaintConfig cfg = TaintConfig.get();
        int wd = cfg.goalWatchdogTicks;
        this.f_21345_.m_25352_(1, watch(new FloatGoal(this), wd, "float"));
        this.f_21345_.m_25352_(2, watch(new MeleeAttackGoal(this, 1.0D, false), wd, "melee"));
        this.f_21345_.m_25352_(3, watch(new RandomStrollGoal(this, 1.0D), wd, "stroll"));
        this.f_21345_.m_25352_(7, watch(new LookAtPlayerGoal(this, Player.class, 8.0F), wd, "watch"));
        this.f_21345_.m_25352_(8, watch(new RandomLookAroundGoal(this), wd, "lookidle"));
        // Retaliate on whoever hurt us, else the nearest player in line of sight.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    private Goal watch(Goal base, int ticks, String name) {
        // A budget of zero or less leaves the goal unwrapped.
        return ticks > 0 ? new WatchdogGoal(this, base, ticks, name) : base;
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        if (m_9236_().m_5776_()) return;
        applyDials();
    }

    private void applyDials() {
        TaintConfig cfg = TaintConfig.get();
        boolean full = m_21223_() >= m_21233_();
        setBase(Attributes.f_22276_, cfg.crawlerHealth);
        setBase(Attributes.f_22279_, cfg.crawlerSpeed);
        setBase(Attributes.f_22281_, cfg.crawlerAttack);
        // A crawler at full health is refilled after max health changes, so a new one starts at
        // the configured full health; one loaded from saved data keeps its damage.
        if (full) m_21153_(m_21233_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().m_5776_()) return;
        // Crawlers leave taint under their feet as they move.
        if (m_9236_() instanceof ServerLevel server) paintTaint(server);
        // The probe runs only when enabled in config, keeping the check out of normal ticks.
        if (TaintConfig.get().goalProbe) probe.tick(this, f_21345_);
    }

    /** Place taint at this crawler's position (throttled + deduped). */
    private void paintTaint(ServerLevel server) {
        // The modulo needs a nonzero crawlerPaintIntervalTicks; with 20, a crawler paints at most
        // once a second and only while alive.
        if (!m_6084_() || f_19797_ % TaintConfig.get().crawlerPaintIntervalTicks != 0) return;
        BlockPos feet = m_20183_();
        // Standing still on the same block causes no repeated placement checks.
        if (feet.equals(lastPaintPos)) return;
        // An immutable copy is stored so a mutable position from the entity cannot change the
        // saved value.
        lastPaintPos = feet.m_7949_();
        if (TaintApi.isTaint(server, feet)) return;
        TaintApi.place(server, feet, m_217043_());
    }

    private BlockPos lastPaintPos = null;

    @Override
    public boolean m_7327_(Entity target) {
        // When the base attack fails, no Flux Taint roll happens.
        if (!super.m_7327_(target)) return false;
        if (target instanceof LivingEntity living) {
            // Flux Taint only on Normal/Hard, never Easy or Peaceful: a 1/4 chance (Normal)
            // or 4/7 chance (Hard) per hit, lasting 3 or 6 seconds.
            int taintSeconds = switch (m_9236_().m_46791_()) {
                case NORMAL -> 3;
                case HARD   -> 6;
                default      -> 0;
            };
            // nextInt(n + 1) > 2 succeeds for 1 of 4 values when n is 3, and for 4 of 7 values
            // when n is 6.
            if (taintSeconds > 0 && m_217043_().m_188503_(taintSeconds + 1) > 2) {
                // Duration is the difficulty value in seconds times 20 ticks: 60 ticks on Normal,
                // 120 on Hard.
                TaintEffects.applyFluxTaint(living, taintSeconds * 20, 0);
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Never target a fellow tainted mob.
        if (target instanceof ITaintedMob) return false;
        return super.m_6779_(target);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        return TaintedMobs.isAlliedTo(entity, super.m_7307_(entity));
    }

    @Override
    public MobType m_6336_() {
        // Arthropod, so Bane of Arthropods applies.
        return MobType.f_21642_;
    }

    // Never despawns when far from players.
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) { return false; }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        // Short and squat: the eyes sit just above the ground.
        return 0.1F;
    }

    private void setBase(Attribute attr, double value) {
        AttributeInstance inst = m_21051_(attr);
        if (inst != null) inst.m_22100_(value);
    }
}
