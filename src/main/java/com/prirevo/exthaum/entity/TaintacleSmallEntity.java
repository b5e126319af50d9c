/*
 * A short-lived minor tentacle. It takes health and attack from config, never spawns naturally and
 * never spawns taintlets. On the server it counts down from the configured lifetime and then takes
 * expiry damage every tick.
 */
package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.taint.TaintConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class TaintacleSmallEntity extends TaintacleEntity {

    private int lifetime;

    public TaintacleSmallEntity(EntityType<? extends TaintacleSmallEntity> type, Level level) {
        super(type, level);
        // Gives no experience when killed.
        this.f_21364_ = 0;
        // Read once at construction, so a later config change affects only tentacles created
        // afterwards.
        this.lifetime = TaintConfig.get().taintletLifetimeTicks;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 5.0D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    @Override
    protected void applyDials() {
        TaintConfig cfg = TaintConfig.get();
        // Only one at full health is refilled to the new maximum; one loaded from saved data keeps
        // its damage.
        boolean full = this.m_21223_() >= this.m_21233_();
        // Fullness is taken before these writes. A raised maximum would otherwise make it look
        // damaged and skip the refill.
        setBase(Attributes.f_22276_, cfg.taintacleSmallHealth);
        setBase(Attributes.f_22281_, cfg.taintacleSmallAttack);
        setBase(Attributes.f_22279_, cfg.staticTaintSpeed);
        if (full) this.m_21153_(this.m_21233_());
    }

    @Override protected boolean canSpawnTaintlets() { return false; }

    @Override
    public boolean m_5545_(LevelAccessor level, MobSpawnType spawnType) {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The decrement comes after the check. With a lifetime of 3 the check sees 3, 2, 1, 0, so
        // damage starts on the fourth server tick. It then repeats every tick, because the count
        // keeps falling below zero.
        if (!this.m_9236_().m_5776_() && lifetime-- <= 0) {
            this.m_6469_(this.m_269291_().m_269425_(), (float) TaintConfig.get().taintletExpiryDamage);
        }
    }
}
