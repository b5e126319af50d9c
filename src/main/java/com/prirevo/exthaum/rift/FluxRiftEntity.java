package com.prirevo.exthaum.rift;

import com.prirevo.exthaum.aura.AuraApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A flux rift: a ribbon torn in the air. It loses stability over time, grows on the flux of its
 * chunk, discharges random events ({@link RiftEvents}), hurts what touches it, and once it
 * collapses shrinks away in small explosions before its collapse completes.
 *
 * <p>Tuned by {@link RiftConfig}. Seed, size and stability are synced for the renderer.
 */
public class FluxRiftEntity extends net.minecraft.world.entity.Entity
{
    /**
     * Synced so every client builds the same ribbon from the same seed and size.
     */
    private static final EntityDataAccessor<Integer> SEED =
        SynchedEntityData.m_135353_(FluxRiftEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SIZE =
        SynchedEntityData.m_135353_(FluxRiftEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> STABILITY =
        SynchedEntityData.m_135353_(FluxRiftEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> COLLAPSING =
        SynchedEntityData.m_135353_(FluxRiftEntity.class, EntityDataSerializers.f_135035_);

    /** The stability tiers, from the bottom of the scale up, cut at RiftConfig's tier values. */
    public enum Stability { VERY_UNSTABLE, UNSTABLE, STABLE, VERY_STABLE }

    /** Largest size this rift has reached; the collapse loot scales with it. */
    private int maxSize;

    public FluxRiftEntity(EntityType<? extends FluxRiftEntity> type, Level level)
    {
        super(type, level);
    }

    @Override
    protected void m_8097_()
    {
        // Defaults until spawning or saved data sets them; size 0 still draws a two-point ribbon.
        this.f_19804_.m_135372_(SEED, 0);
        this.f_19804_.m_135372_(SIZE, 0);
        this.f_19804_.m_135372_(STABILITY, 0.0F);
        this.f_19804_.m_135372_(COLLAPSING, false);
    }

    public int riftSeed() { return this.f_19804_.m_135370_(SEED); }

    public void riftSeed(int seed) { this.f_19804_.m_135381_(SEED, seed); }

    public int riftSize() { return this.f_19804_.m_135370_(SIZE); }

    /** Sets the size; the max size follows it up, never down. */
    public void riftSize(int size)
    {
        this.f_19804_.m_135381_(SIZE, size);
        // Only ever raised here, so shrinking during collapse leaves the peak for the loot.
        this.maxSize = Math.max(this.maxSize, size);
    }

    public int maxSize() { return maxSize; }

    public double riftStability() { return this.f_19804_.m_135370_(STABILITY); }

    /** Sets the stability, kept within the configured scale. */
    public void riftStability(double stability)
    {
        RiftConfig cfg = RiftConfig.get();
        // Clamped on every write, loads included, so stability never leaves [stabilityMin,
        // stabilityMax]; stored at float precision.
        double s = Math.max(cfg.stabilityMin, Math.min(cfg.stabilityMax, stability));
        this.f_19804_.m_135381_(STABILITY, (float) s);
    }

    public boolean collapsing() { return this.f_19804_.m_135370_(COLLAPSING); }

    public void setCollapsing(boolean collapsing) { this.f_19804_.m_135381_(COLLAPSING, collapsing); }

    /** The tier of the current stability: below tier_unstable, below tier_stable, below tier_very_stable, or above. */
    public Stability stability()
    {
        RiftConfig cfg = RiftConfig.get();
        double s = riftStability();
        // Strict less-than, checked bottom up: a value equal to a cut belongs to the tier above
        // it.
        if (s < cfg.tierUnstable) return Stability.VERY_UNSTABLE;
        if (s < cfg.tierStable) return Stability.UNSTABLE;
        if (s < cfg.tierVeryStable) return Stability.STABLE;
        return Stability.VERY_STABLE;
    }

    /**
     * The rift's spine, relative to the entity: one point per segment, up to ribbon_segments (at
     * least two), walked from the seed so every side draws the same ribbon. Steps grow with the
     * square root of the size, scaled by ribbon_spread, and the walk is centred on the entity.
     */
    public List<Vec3> ribbon()
    {
        RiftConfig cfg = RiftConfig.get();
        // One more point than the size, capped by ribbon_segments and never under two: size 5 with
        // 12 segments gives 6 points.
        int n = Math.max(2, Math.min(cfg.ribbonSegments, riftSize() + 1));
        // Seeded afresh on each call, so repeated calls and every side get identical points.
        Random random = new Random(riftSeed());
        // Example: spread 2, size 16 and 6 points give steps of 2 * 4 / 6, about 1.33 per unit of
        // noise.
        double step = cfg.ribbonSpread * Math.sqrt(Math.max(1, riftSize())) / n;
        List<Vec3> points = new ArrayList<>(n);
        Vec3 p = Vec3.f_82478_;
        points.add(p);
        for (int i = 1; i < n; i++)
        {
            // The vertical part is halved, so the ribbon spreads wider than it is tall.
            p = p.m_82549_(new Vec3(random.nextGaussian(), random.nextGaussian() * 0.5, random.nextGaussian()).m_82490_(step));
            points.add(p);
        }
        // Shifted so the middle point sits on the entity rather than the first one.
        Vec3 mid = points.get(n / 2);
        points.replaceAll(v -> v.m_82546_(mid));
        return points;
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        // Clients only draw from synced data; all behaviour runs on the server.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        RiftConfig cfg = RiftConfig.get();

        if (collapsing())
        {
            // Shrinks, gives its flux back to the aura and crackles until the ribbon is down to
            // collapse_min_segments.
            riftSize(Math.max(0, riftSize() - cfg.collapseSizePerTick));
            AuraApi.addFlux(level, this.m_20183_(), (float) cfg.collapseAuraAmount);
            if (level.f_46441_.m_188503_(cfg.collapseExplodeOneIn) == 0)
            {
                // Breaks no blocks; its power is a random share of collapse_explode_max_power.
                level.m_255391_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    (float) (level.f_46441_.m_188500_() * cfg.collapseExplodeMaxPower), false, Level.ExplosionInteraction.NONE);
            }
            // Ribbon length is max(2, min(ribbon_segments, size + 1)): with collapse_min_segments
            // 3 the collapse completes once size reaches 2.
            if (ribbon().size() <= cfg.collapseMinSegments) RiftEvents.completeCollapse(level, this);
            // Returning here means a collapsing rift neither decays, grows, fires events nor hurts
            // by contact.
            return;
        }

        if (this.f_19797_ % cfg.stabilityDecayInterval == 0)
        {
            // Decay only lowers stability; the setter's clamp holds it at stabilityMin.
            riftStability(riftStability() - cfg.stabilityDecayAmount);
        }

        // Each growth step costs growth_cost_factor flux per size, paid from the chunk.
        if (this.f_19797_ % cfg.growthInterval == 0 && riftSize() < cfg.maxSize)
        {
            // Cost scales with the current size: factor 0.5 at size 10 needs 5 flux to reach 11,
            // and growth from size 0 is free.
            float cost = (float) (cfg.growthCostFactor * riftSize());
            // Growth waits for the next interval rather than drawing flux the chunk lacks.
            if (AuraApi.flux(level, this.m_20183_()) >= cost)
            {
                AuraApi.drainFlux(level, this.m_20183_(), cost);
                riftSize(riftSize() + 1);
            }
        }

        // Chance per tick is (|stability| + size) / divisor: stability -20, size 10, divisor 1000
        // gives 3%.
        if (level.f_46441_.m_188500_() < (Math.abs(riftStability()) + riftSize()) / cfg.eventRollDivisor)
        {
            RiftEvents.execute(level, this);
            if (this.m_213877_()) return;
        }

        // Contact: whatever living thing is within contact_radius of a point of the ribbon.
        Vec3 at = this.m_20182_();
        // Candidates come from a box inflated by ribbon_spread times the square root of the size;
        // only they get the per-point test.
        for (LivingEntity e : level.m_45976_(LivingEntity.class, this.m_20191_().m_82400_(cfg.ribbonSpread * Math.sqrt(Math.max(1, riftSize())))))
        {
            // The ribbon is rebuilt for every candidate; the break limits damage to one hit per
            // entity per tick.
            for (Vec3 p : ribbon())
            {
                if (e.m_20191_().m_82400_(cfg.contactRadius).m_82390_(at.m_82549_(p)))
                {
                    e.m_6469_(this.m_269291_().m_269425_(), (float) cfg.contactDamage);
                    break;
                }
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag)
    {
        // A key missing from the tag keeps the rift's current value.
        if (tag.m_128441_("seed")) riftSeed(tag.m_128451_("seed"));
        // Read before maxSize, because setting the size also raises the peak.
        if (tag.m_128441_("size")) riftSize(tag.m_128451_("size"));
        // Never below the loaded size, so the peak cannot sit under the current size.
        if (tag.m_128441_("maxSize")) this.maxSize = Math.max(riftSize(), tag.m_128451_("maxSize"));
        // Goes through the clamp, so a saved value outside the current scale is pulled into range.
        if (tag.m_128441_("stability")) riftStability(tag.m_128459_("stability"));
        if (tag.m_128441_("collapsing")) setCollapsing(tag.m_128471_("collapsing"));
    }

    @Override
    protected void m_7380_(CompoundTag tag)
    {
        tag.m_128405_("seed", riftSeed());
        tag.m_128405_("size", riftSize());
        tag.m_128405_("maxSize", maxSize);
        // Written as a double but held as a float, so it round-trips at float precision.
        tag.m_128347_("stability", riftStability());
        tag.m_128379_("collapsing", collapsing());
    }
}
