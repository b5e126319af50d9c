package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.taint.TaintConfig;
import com.prirevo.exthaum.taint.TaintSeedRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A flying taint swarm that hunts nearby players and weakens what it stings.
 *
 * Tuned by {@link TaintConfig}.
 */
public class TaintSwarmEntity extends Monster implements ITaintedMob {

    private static final EntityDataAccessor<Boolean> SUMMONED = SynchedEntityData.m_135353_(TaintSwarmEntity.class, EntityDataSerializers.f_135035_);
    private static final String NBT_DAM_BONUS = "damBonus";
    private static final String NBT_SUMMONED = "summoned";

    /** Extra attack on top of the configured base (clamped to 0..127). */
    private int damBonus = 0;
    private BlockPos currentFlightTarget;
    private int attackTime;

    public TaintSwarmEntity(EntityType<? extends TaintSwarmEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SUMMONED, false);
    }

    /**
     * Creates the base attributes for {@link TaintSwarmEntity}.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0D)              // Weak mob health
                .m_22268_(Attributes.f_22281_, 2.0D)          // Weak attack damage
                .m_22268_(Attributes.f_22277_, 16.0D);       // Standard mob sight range
    }

    /** Movement and targeting are handled by hand in {@link #m_8107_()}. */
    @Override
    protected void m_8099_() {
        
    }

    /**
     * Called when the entity is added to the world
     */
    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Attributes are set only on the server. The health refill must follow the new
        // maximum.
        if (m_9236_().m_5776_()) return;       //Don't want to overwrite clientside

        applyDials();
    }

    private void applyDials() {
        TaintConfig cfg = TaintConfig.get();
        // Only a swarm at full health is refilled; one loaded from saved data keeps its damage.
        boolean full = this.m_21223_() >= this.m_21233_();
        setBase(Attributes.f_22276_, cfg.swarmHealth);
        // The stored bonus is added at every application, so a config reload keeps the bonus.
        setBase(Attributes.f_22281_, cfg.swarmAttackBase + damBonus);
        if (full) this.m_21153_(this.m_21233_());
    }

    public boolean isSummoned() {
        return this.f_19804_.m_135370_(SUMMONED);
    }

    public void setSummoned(boolean summoned) {
        this.f_19804_.m_135381_(SUMMONED, summoned);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = this.m_20184_();
        // Vertical velocity is damped to 60% each tick, which keeps the swarm hovering instead of
        // falling or climbing.
        this.m_20334_(v.f_82479_, v.f_82480_ * 0.6, v.f_82481_);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        if (attackTime > 0) {
            --attackTime;
        }

        // Steering runs before targeting, so a target picked this tick is first steered toward on
        // the next tick.
        if (this.m_5448_() == null) {
            steerWandering();
        } else {
            steerToward(this.m_5448_());
        }

        // Handle attacking players
        if (this.m_5448_() == null) {
            // Look for players any time we have no target
            this.m_6710_(findPlayerToAttack());
        } else if (this.m_6084_() && this.m_5448_().m_6084_()) {
            if (this.m_142582_(this.m_5448_()))
                attackEntity(this.m_5448_(), this.m_20270_(this.m_5448_()));
        } else {
            this.m_6710_(null);
        }

        // Don't attack players in creative mode
        if (this.m_5448_() instanceof Player player && player.m_150110_().f_35937_) {
            m_6710_(null);
        }
    }

    /**
     * Picks a "random" target position and steers towards it
     */
    private void steerWandering() {
        // Perform starving if needed
        if (this.isSummoned())
            this.m_6469_(this.m_269291_().m_269264_(), (float)TaintConfig.get().swarmSummonedStarveDamage);

        // Steer towards the target-position
        if (currentFlightTarget != null && !isFlightTargetValid(currentFlightTarget)) {
            currentFlightTarget = null;
        }

        // A new waypoint is picked when there is none, when the old one is invalid, on a 1-in-30
        // chance, or once within 2 blocks (squared distance 4).
        if (currentFlightTarget == null
            || this.m_217043_().m_188503_(30) == 0
            || this.m_20238_(Vec3.m_82512_(currentFlightTarget)) < 4.0) {
            // Random target position
            currentFlightTarget = new BlockPos(
                (int) this.m_20185_() + this.m_217043_().m_188503_(7) - this.m_217043_().m_188503_(7),
                (int) this.m_20186_() + this.m_217043_().m_188503_(6) - 2,
                (int) this.m_20189_() + this.m_217043_().m_188503_(7) - this.m_217043_().m_188503_(7));
        }

        /* Steer toward target */
        double deltaX = currentFlightTarget.m_123341_() + 0.5D - this.m_20185_();
        double deltaY = currentFlightTarget.m_123342_() + 0.1D - this.m_20186_();
        double deltaZ = currentFlightTarget.m_123343_() + 0.5D - this.m_20189_();
        drift(deltaX, deltaY, deltaZ, 0.015);
    }

    /**
     * Returns true if the position is open air, not too high up, and near a taint seed.
     */
    private boolean isFlightTargetValid(BlockPos pos) {
        if (!this.m_9236_().m_46859_(pos)) return false;
        // Positions below y = 1 are rejected.
        if (pos.m_123342_() < 1) return false;

        // Stay at most two blocks above the surface
        int surface = this.m_9236_().m_5452_(Heightmap.Types.MOTION_BLOCKING, pos).m_6630_(2).m_123342_();
        if (pos.m_123342_() > surface) return false;

        // Off the server, the taint-seed proximity check is skipped and any open, low spot passes.
        if (m_9236_() instanceof ServerLevel server) {
           return TaintSeedRegistry.isNearTaintSeed(server, pos);
        }

        return true;
    }

    private void steerToward(LivingEntity target) {
        drift(
            target.m_20185_() - this.m_20185_(),
            target.m_20186_() + target.m_20192_() - this.m_20186_(),
            target.m_20189_() - this.m_20189_(),
            0.025);
    }

    private void drift(double deltaX, double deltaY, double deltaZ, double horizontalRate) {
        Vec3 v = this.m_20184_();
        // Each axis moves a fraction of the way toward ±0.5 (vertical ±0.7 at a fixed 0.1). For
        // example, at rate 0.015 and velocity 0, x becomes 0.0075. A zero delta steers toward 0.
        double mx = v.f_82479_ + (Math.signum(deltaX) * 0.5D - v.f_82479_) * horizontalRate;
        double my = v.f_82480_ + (Math.signum(deltaY) * 0.7D - v.f_82480_) * 0.1D;
        double mz = v.f_82481_ + (Math.signum(deltaZ) * 0.5D - v.f_82481_) * horizontalRate;
        this.m_20334_(mx, my, mz);
        // The yaw turns toward the new motion direction, wrapped so it takes the short way round.
        float wanted = (float) (Math.atan2(mz, mx) * 180.0 / Math.PI) - 90.0F;
        this.f_20902_ = 0.1F;
        this.m_146922_(this.m_146908_() + Mth.m_14177_(wanted - this.m_146908_()));
    }

    /**
     * Finds the nearest player to hunt.  Summoned swarms never pick a target on their own.
     */
    private LivingEntity findPlayerToAttack() {
        if (isSummoned()) return null;

        // This returns null when no player is within swarmHuntRadius, which leaves the swarm
        // wandering.
        return this.m_9236_().m_45930_(this, TaintConfig.get().swarmHuntRadius);
    }

    /**
     *  Melee attack when the victim is close and vertically overlapping.
     */
    private void attackEntity(LivingEntity victim, float distance) {
        // The swarm only strikes within 3 blocks and after the cooldown, which is 15..24 ticks
        // once set.
        if (this.attackTime > 0 || distance >= 3f) return;

        AABB victimAABB = victim.m_20191_();
        AABB taintSwarmAABB = this.m_20191_();

        // Wait for mob to get in range.
        if (!(victimAABB.f_82292_ > taintSwarmAABB.f_82289_ && victimAABB.f_82289_ < taintSwarmAABB.f_82292_)) {
            return;
        }

        if (isSummoned()) {
            // For a summoned swarm, the nearest player within 16 blocks, if any, is credited for
            // the hit.
            Player credit = this.m_9236_().m_45930_(this, 16.0);
            if (credit != null)
                victim.m_6598_(credit);
        }
        //Attack
        attackTime = 15 + this.m_217043_().m_188503_(10);

        // Velocity is captured before the hit so it can be restored, which cancels the hit's
        // knockback.
        Vec3 before = victim.m_20184_();

        // Weakness is only applied when the hit lands, and only on the server.
        if (m_7327_(victim) && !m_9236_().m_5776_()) {
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19613_, TaintConfig.get().swarmWeaknessTicks, 0));
        }

        // Undo the knockback of the hit
        victim.f_19812_ = false;
        victim.m_20256_(before);      
    }

    /*
     * Never attacks other tainted mobs.
     */
    @Override
    public boolean m_6779_(LivingEntity targetIn) {
        // Tainted mobs are never valid targets, whatever the parent allows.
        return (!(targetIn instanceof ITaintedMob)) && super.m_6779_(targetIn);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        return TaintedMobs.isAlliedTo(entity, super.m_7307_(entity));
    }

    /*
     * Despawns when far away from players.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    //Cannot be pushed by other entities.
    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
      return false;
    }

    @Override
    public boolean m_6090_(){
        return true;
    }

    @Override
    public boolean m_5545_(LevelAccessor worldIn, MobSpawnType spawnReasonIn) {
        // Only spawns in darkness
        int light = worldIn.m_46803_(this.m_20183_());
        // Light at 7 or above always blocks the spawn. At 0 the spawn never fails here. In
        // between, the chance falls as light rises.
        if (light > this.m_217043_().m_188503_(7)) return false;
        return super.m_5545_(worldIn, spawnReasonIn);
    }

    public int damBonus() { return damBonus; }

    public void setDamBonus(int bonus) {
        // The clamp to 0..127 keeps the value exact when it is saved as a byte.
        this.damBonus = Math.max(0, Math.min(127, bonus));
        // The client only stores the number; the attack attribute is set on the server.
        if (!this.m_9236_().m_5776_())
            setBase(Attributes.f_22281_, TaintConfig.get().swarmAttackBase + damBonus);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_(NBT_SUMMONED, isSummoned());
        compound.m_128344_(NBT_DAM_BONUS, (byte)damBonus);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        setSummoned(compound.m_128471_(NBT_SUMMONED));
        // Goes through the setter so a loaded value is clamped and reapplied to attack.
        setDamBonus(compound.m_128445_(NBT_DAM_BONUS));
    }

    private void setBase(Attribute attribute, double value) {
        AttributeInstance inst = this.m_21051_(attribute);
        if (inst != null) inst.m_22100_(value);
    }
}
