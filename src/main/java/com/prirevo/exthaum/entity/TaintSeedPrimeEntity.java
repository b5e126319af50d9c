package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.taint.TaintConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** The larger taint seed, with a wider growth area. */
public class TaintSeedPrimeEntity extends TaintSeedEntity {

    public TaintSeedPrimeEntity(EntityType<? extends TaintSeedPrimeEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 12;
    }

    @Override
    protected int getArea() {
        return 2;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 150.0D) // Elites health
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22279_, 0.0D) // Stationary
                .m_22268_(Attributes.f_22277_, 16.0D); // Standard mob sight range
    }

    @Override
    protected void applyDials() {
        TaintConfig cfg = TaintConfig.get();
        // As for the seed, a prime loaded from saved data keeps its damage.
        boolean full = this.m_21223_() >= this.m_21233_();
        setBase(Attributes.f_22276_, cfg.seedPrimeHealth);
        setBase(Attributes.f_22281_, cfg.seedPrimeAttack);
        // Shares the static speed dial with the other stationary taint mobs.
        setBase(Attributes.f_22279_, cfg.staticTaintSpeed);
        if (full) this.m_21153_(this.m_21233_());
    }
}
