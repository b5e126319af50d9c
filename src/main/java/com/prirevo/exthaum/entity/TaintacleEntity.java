package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.taint.TaintApi;
import com.prirevo.exthaum.taint.TaintConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * The Taintacle mob.  It only spawns on taint.  If it is not on taint
 * it takes damage.
 *
 * Tuned by {@link TaintConfig} (taintacle + shared static-mob dials).
 */
public class TaintacleEntity extends StaticTaintMob {

    /** Client: Used for attack "animation" */
    public float flailIntensity = 1.0F;

    public TaintacleEntity(EntityType<? extends TaintacleEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 50.0D) // Between normal and elite health
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22279_, 0.0D) // Stationary
                .m_22268_(Attributes.f_22277_, 16.0D); // Standard mob sight range
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, false));

        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this, new Class[0]));

        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    @Override
    protected void applyDials() {
        TaintConfig cfg = TaintConfig.get();
        // Only one at full health is refilled to the new maximum; one loaded from saved data keeps
        // its damage.
        boolean full = this.m_21223_() >= this.m_21233_();
        setBase(Attributes.f_22276_, cfg.taintacleHealth);
        setBase(Attributes.f_22281_, cfg.taintacleAttack);
        setBase(Attributes.f_22279_, cfg.staticTaintSpeed);
        if (full) this.m_21153_(this.m_21233_());
    }

    @Override
    public boolean m_5545_(LevelAccessor worldIn, MobSpawnType spawnReasonIn) {
        // Never on peaceful, and only on or above taint.
        return worldIn.m_46791_() != Difficulty.PEACEFUL && isOnTaint();
    }

    /**
     * Whether this mob spawns tentacles at targets in range.  Subclasses
     * may override this to change the behavior.
     */
    protected boolean canSpawnTaintlets() {
        return true;
    }

    protected boolean isOnTaint() {
        if (m_9236_() instanceof ServerLevel server) {
            BlockPos here = this.m_20183_();
            // The block at the mob's position or the one below counts, so standing on top of taint
            // qualifies.
            return TaintApi.isTaint(server, here) || TaintApi.isTaint(server, here.m_7495_());
        }
        return true; // Only checked on the server; the client assumes it is on taint.
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Damage and tentacle checks run once every 20 ticks. The 40-tick test inside makes
        // tentacles every second cycle.
        if (m_9236_() instanceof ServerLevel server && f_19797_ % 20 == 0) {
            TaintConfig cfg = TaintConfig.get();

            // Off taint, the mob takes taintacleOffTaintDamage each cycle, which is 20 ticks.
            if (!isOnTaint())
                this.m_6469_(this.m_269291_().m_269064_(), (float)cfg.taintacleOffTaintDamage);

            LivingEntity target = this.m_5448_();
            // Tentacles are only spawned at targets inside a band. Targets measuring 16 or below
            // are left to melee, and 256 or above are out of reach.
            if (canSpawnTaintlets() && f_19797_ % 40 == 0 && target != null
                    && this.m_20280_(target) > 16.0 && this.m_20280_(target) < 256.0
                    && this.m_21574_().m_148306_(target)) {
                spawnTentacles(server, target);
            }
        }

        // Fade out the attack animation on the client
        if (m_9236_().m_5776_() && flailIntensity > 1.0F)
            flailIntensity -= 0.01F;
    }

    @Override
    public boolean m_7327_(Entity entityIn) {
        // Notify client you attacked
        m_9236_().m_7605_(this, (byte)16);

        ThaumSounds.playTentacle(this);
        return super.m_7327_(entityIn);
    }

    /** Client: Handle entity event. */
    @Override
    public void m_7822_(byte id) {
        if (id == 16) {
            flailIntensity = 3.0F;
        } else {
            super.m_7822_(id);
        }
    }
}
