package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.taint.TaintApi;
import com.prirevo.exthaum.taint.TaintConfig;
import com.prirevo.exthaum.taint.TaintSeedRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A stationary taint seed that spreads taint around itself and afflicts nearby living things.  Clientside
 * it just waves its tentacles when attacking.
 * 
 * Tuned by {@link TaintConfig}.
 */
public class TaintSeedEntity extends StaticTaintMob {

    private static final String NBT_BOOST = "boost";

    /** Remaining ticks of forced growth that skip the flux check; decremented once per tick while positive. */
    public int boost = 0;
    private boolean firstRun = false;

    /** Client: Used for attack "animation". */
    public float attackAnim = 0.0F;

    public TaintSeedEntity(EntityType<? extends TaintSeedEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
    }

    /** Radius scale for the taint placed/aura applied each growth cycle.  Seed = 1, prime = 2. */
    protected int getArea() {
        return 1;
    }

    /**
     * Creates the base attributes for {@link TaintSeedEntity}.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 75.0D)              // Strong mob health
                .m_22268_(Attributes.f_22281_, 4.0D)          // Above average attack damage
                .m_22268_(Attributes.f_22279_, 0.0D)        // Stationary
                .m_22268_(Attributes.f_22277_, 16.0D);       // Standard mob sight range
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, false));
        
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this, new Class[0]));

        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    @Override
    protected void applyDials() {
        TaintConfig cfg = TaintConfig.get();
        // Only a seed at full health is refilled to the new maximum; one loaded from saved data
        // keeps its damage.
        boolean full = this.m_21223_() >= this.m_21233_();
        setBase(Attributes.f_22276_, cfg.seedHealth);
        setBase(Attributes.f_22281_, cfg.seedAttack);
        setBase(Attributes.f_22279_, cfg.staticTaintSpeed);
        if (full) this.m_21153_(this.m_21233_());
    }

    @Override
    public boolean m_5545_(LevelAccessor worldIn, MobSpawnType spawnReasonIn) {
        // No seeds on peaceful
        if (worldIn.m_46791_() == Difficulty.PEACEFUL) return false;

        // Space out seeds so they don't stack on top of one another.
        double spacing = TaintConfig.get().taintSpreadArea * TaintConfig.get().seedSpacingFraction;
        // Any other seed within taintSpreadArea * seedSpacingFraction blocks blocks this spawn.
        List<TaintSeedEntity> others = worldIn.m_6443_(TaintSeedEntity.class,
                new AABB(this.m_20183_()).m_82400_(spacing), e -> e != this);
        return others.isEmpty();
    }

    @Override
    public boolean m_6914_(LevelReader worldIn) {
        return !worldIn.m_46855_(this.m_20191_()) && worldIn.m_45784_(this);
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
            attackAnim = 0.5F;
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    public void m_6667_(DamageSource cause) {
        // The registry entry is cleared on both death and removal, because either may happen
        // without the other.
        if (m_9236_() instanceof ServerLevel server)
            TaintSeedRegistry.remove(server, this.m_20183_());
        super.m_6667_(cause);
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        if (m_9236_() instanceof ServerLevel server)
            TaintSeedRegistry.remove(server, this.m_20183_());
        super.m_142687_(reason);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_() instanceof ServerLevel server) {
            TaintConfig cfg = TaintConfig.get();
            // The first server tick always registers, whatever the counter. After that it
            // re-registers every seedReregisterTicks. Removing before adding keeps a single
            // registry entry for this position.
            if (!firstRun || f_19797_ % cfg.seedReregisterTicks == 0) {
                BlockPos here = this.m_20183_();
                TaintSeedRegistry.remove(server, here);
                TaintSeedRegistry.add(server, here);
                firstRun = true;
            }
            // Registration runs even for a dead seed, but growth and aura stop here.
            if (!this.m_6084_()) return;

            // A growth cycle is every 20th tick. While boost is positive, growth runs on every
            // tick, so 10 boost gives 10 placements in 10 ticks.
            boolean cycle = f_19797_ % 20 == 0;
            int area = getArea();

            if (boost > 0 || cycle) {
                // Without boost, growth depends on the local flux saturation; none means starving.
                float mod = boost > 0 ? 1.0F : AuraApi.fluxSaturation(server, this.m_20183_());
                // Boost is used before the decrement, so the last boosted tick still skips the
                // flux check.
                if (boost > 0) boost--;

                // A flux saturation of zero or below starves the seed. It takes damage and adds
                // flux back to its position, so a starving seed can later resume growing.
                if (mod <= 0.0F) {
                    this.m_6469_(this.m_269291_().m_269064_(), (float)cfg.seedStarveDamage);
                    AuraApi.addFlux(server, this.m_20183_(), (float)cfg.seedStarveFlux);
                } else {
                    // Taint is placed at a random spot within 3*area horizontally and area vertically.
                    BlockPos target = this.m_20183_().m_7918_(
                            Mth.m_216271_(this.m_217043_(), -area * 3, area * 3),
                            Mth.m_216271_(this.m_217043_(), -area, area),
                            Mth.m_216271_(this.m_217043_(), -area * 3, area * 3));
                    TaintApi.place(server, target, this.m_217043_());
                }
            }

            // Tentacles and aura run only on the 20-tick cycle, never on boost-only ticks.
            if (!cycle) return;

            LivingEntity target = this.m_5448_();
            // The range limit scales with area: 256 for a seed and 512 for a prime.
            if (target != null && this.m_20280_(target) < area * 256
                    && this.m_21574_().m_148306_(target)) {
                spawnTentacles(server, target);
            }

            // The aura radius is 4 blocks for a seed and 8 for a prime. The level passed is area -
            // 1, so 0 and 1.
            double r = area * 4.0;
            List<LivingEntity> near = server.m_6443_(LivingEntity.class,
                    new AABB(this.m_20183_()).m_82400_(r), e -> e != this && e.m_6084_());
            for (LivingEntity victim : near) {
                TaintEffects.applyFluxTaint(victim, cfg.seedAuraDurationTicks, area - 1, false, true);
            }
        } else {
            tickClient();
        }
    }

    private void tickClient() {
        // Each tick keeps 75%, so 0.5 drops under 0.001 after about 22 ticks and is then snapped
        // to 0.
        if (attackAnim > 0.0F)
            attackAnim *= 0.75F;
        if (attackAnim < 0.001F)
            attackAnim = 0.0F;
    }

    /** Cannot be pushed by other entities. */
    @Override
    public boolean m_6094_() {
        return false;
    }

    /** Never moves on its own. */
    @Override
    public void m_19920_(float amount, Vec3 relative) {}

    /** Never loses air. */
    @Override
    protected int m_7302_(int air) {
        return air;
    }

    @Override
    public boolean m_6040_() {
       return true;
    }

    /** Never despawns. */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) { 
        return false; 
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_(NBT_BOOST, this.boost);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // A missing tag reads as 0, so a seed without saved boost grows normally.
        this.boost = compound.m_128451_(NBT_BOOST);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason,
                                        @Nullable SpawnGroupData livingdata, @Nullable CompoundTag compound) {
        // NOOP
        return livingdata;
    }
}
