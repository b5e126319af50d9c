package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.taint.TaintConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A fast, low-gravity bolt. Damages the first living entity it strikes and
 * despawns on any impact.
 *
 * <p>Design notes:
 * <ul>
 *   <li>The caster's entity id is synced as {@code OWNER_ID} so the owner can be
 *       resolved on the client as well.</li>
 *   <li>Almost no gravity, so it flies nearly straight for a long way.</li>
 *   <li>Impacts never touch blocks; the bolt just plays a sound and despawns.</li>
 * </ul>
 */
public class FocusBoltEntity extends ThrowableProjectile {

    /**
     * The owner id is synced because the base owner reference is not resolvable on the client.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.m_135353_(FocusBoltEntity.class, EntityDataSerializers.f_135028_);

    public FocusBoltEntity(EntityType<? extends FocusBoltEntity> type, Level level) {
        super(type, level);
    }

    public FocusBoltEntity(Level level, LivingEntity owner) {
        super(ThaumEntities.FOCUS_BOLT.get(), owner, level);
        Vec3 look = owner.m_20154_();
        // The offset scales with the owner's width, e.g. a width of 0.6 places the bolt 1.26
        // blocks along the look vector.
        double eye = owner.m_20205_() * 2.1;
        // Spawn just in front of the eye so it doesn't immediately collide with
        // the caster.
        this.m_6034_(
                owner.m_20185_() + look.f_82479_ * eye,
                owner.m_20186_() + owner.m_20192_() - 0.1 + look.f_82480_ * eye,
                owner.m_20189_() + look.f_82481_ * eye);
        // Straight shot: zero inaccuracy. Speed is config-driven.
        this.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, (float) TaintConfig.get().boltSpeed, 0.0F);
        // This must run after the super constructor, since the synced data only exists once
        // defineSynchedData has registered OWNER_ID.
        this.setOwnerId(owner.m_19879_());
    }

    @Override
    protected void m_8097_() {
        // Zero is the default until an owner is set; a lookup of that id on the client simply
        // falls back to the base owner.
        this.f_19804_.m_135372_(OWNER_ID, 0);
    }

    public void setOwnerId(int id) {
        this.f_19804_.m_135381_(OWNER_ID, id);
    }

    public int ownerId() {
        return this.f_19804_.m_135370_(OWNER_ID);
    }

    @Override
    public Entity m_19749_() {
        // On the client, resolve the owner through the synced entity id first.
        if (this.m_9236_().m_5776_()) {
            // If the id no longer resolves on the client, the base owner lookup is used instead.
            Entity e = this.m_9236_().m_6815_(this.ownerId());
            if (e != null) return e;
        }
        return super.m_19749_();
    }

    @Override
    protected float m_7139_() {
        // A slight drop over long ranges.
        return 0.01f;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.f_19797_ > TaintConfig.get().boltLifetimeTicks) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // The client returns without despawning; the server decides the hit and removes the bolt.
        if (this.m_9236_().m_5776_()) return;
        if (result instanceof EntityHitResult ehr && ehr.m_82443_() instanceof LivingEntity target) {
            Entity owner = this.m_19749_();
            // Without a living owner, generic damage is used so the hit is still applied.
            DamageSource src = owner instanceof LivingEntity lo
                    ? this.m_269291_().m_269104_(this, lo)
                    : this.m_269291_().m_269425_();
            target.m_6469_(src, (float) TaintConfig.get().boltDamage);
        }
        // Any impact: play the hit sound and despawn. No terrain changes.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12052_, SoundSource.PLAYERS,
                0.4F, 1.4F + this.f_19796_.m_188501_() * 0.2F);
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The id is persisted, but entity ids are reassigned after loading, so loading takes the id
        // of the owner found again by its UUID instead.
        tag.m_128405_("ownerId", this.ownerId());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        Entity owner = super.m_19749_();
        this.setOwnerId(owner != null ? owner.m_19879_() : 0);
    }
}
