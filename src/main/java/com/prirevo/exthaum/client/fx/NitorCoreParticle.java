/*
 * The Provider asks ThaumFxBudget before building each particle and tracks it on success, and the
 * particle untracks itself in m_107274_, so each admitted particle is counted once while alive.
 * Movement is hand-rolled in m_5989_: velocity only changes by drift and is added straight to
 * position.
 */
package com.prirevo.exthaum.client.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Short-lived white speckle for the nitor core. Keeps its spawn velocity
 * with a tiny random drift, without gravity or collision, and is admitted
 * through {@link ThaumFxBudget}.
 */
@OnlyIn(Dist.CLIENT)
public class NitorCoreParticle extends TextureSheetParticle {

    private static final int LIFE = 10;
    /** Per-tick random velocity change. */
    private static final double DRIFT = 0.0002;

    protected NitorCoreParticle(ClientLevel level, double x, double y, double z,
                                 double vx, double vy, double vz,
                                 SpriteSet sprites) {
        // Velocity is passed as zero here and set directly below.
        super(level, x, y, z, 0, 0, 0);

        this.f_107225_ = LIFE;

        this.f_107226_ = 0f;
        this.f_107219_ = false;

        this.f_107227_ = 1.0f;
        this.f_107228_ = 1.0f;
        this.f_107229_ = 1.0f;
        this.f_107230_ = 1.0f;
        // 0.1 scaled by a Gaussian sample: a sample of 1.0 gives 0.11.
        this.f_107663_ = 0.1f * (1.0f + (float) level.f_46441_.m_188583_() * 0.1f);

        // Apply the passed velocity.
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;

        this.m_108337_(sprites.m_5819_(0, 1));
    }

    @Override
    public void m_5989_() {
        // Saves this tick's starting coordinates before they are moved below.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The counter is compared before it increments: with LIFE 10 it reads 0 through 9 on ten
        // moving ticks, and the eleventh call sees 10 and removes.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // Small random drift each tick.
        this.f_107215_ += (this.f_107223_.m_188500_() - 0.5) * DRIFT;
        // Each term lies in [-0.0001, 0.0001); velocity is never damped, so drift adds up over the
        // particle's life.
        this.f_107216_ += (this.f_107223_.m_188500_() - 0.5) * DRIFT;
        this.f_107217_ += (this.f_107223_.m_188500_() - 0.5) * DRIFT;
        this.f_107212_ += this.f_107215_;
        this.f_107213_ += this.f_107216_;
        this.f_107214_ += this.f_107217_;
    }

    @Override
    public void m_107274_() {
        // Runs on every removal, including the age-out above, which releases the slot counted by
        // track.
        ThaumFxBudget.untrack(this);
        super.m_107274_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                        double x, double y, double z,
                                        double vx, double vy, double vz) {
            // Returns null without building a particle when the budget refuses.
            if (!ThaumFxBudget.admit()) return null;
            NitorCoreParticle p = new NitorCoreParticle(level, x, y, z, vx, vy, vz, sprites);
            // Tracked only once construction succeeds, pairing with the untrack in m_107274_.
            ThaumFxBudget.track(p);
            return p;
        }
    }
}
