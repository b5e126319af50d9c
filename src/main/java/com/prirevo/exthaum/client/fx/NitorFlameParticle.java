/*
 * Animates a tinted flame sprite that rises and shrinks. The Provider asks ThaumFxBudget to admit
 * each spawn, builds the particle with the options' packed colour, and tracks it. Removal untracks
 * it, so the budget count drops when the particle dies. Each tick saves the previous position,
 * ages the particle, steps the sprite frame, shrinks the size and adds a small horizontal random
 * walk before moving by the velocity.
 */
package com.prirevo.exthaum.client.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The rising, shrinking glow that streams off a burning nitor emitter. It
 * cycles through eight sprite frames and is tinted with the colour carried
 * by its {@link NitorFlameOptions}.
 */
@OnlyIn(Dist.CLIENT)
public class NitorFlameParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private final float startSize;

    /** Final size factor, reached at the end of the lifetime. */
    private static final float END_SIZE = 0.05F;
    /** Horizontal random-walk per tick — small, the plume rises mostly straight. */
    private static final double DRIFT_H = 0.0025D;

    protected NitorFlameParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
            SpriteSet sprites, int rgb) {
        super(level, x, y, z, 0, 0, 0);
        this.sprites = sprites;
        // Lifetime is 10 to 14 ticks, because a random bound of 5 yields 0–4.
        this.f_107225_ = 10 + level.f_46441_.m_188503_(5);
        this.f_107226_ = 0;
        this.f_107219_ = false;
        // The tick override never calls the superclass tick, so motion comes only from the given
        // velocity and the drift.
        this.f_107230_ = 0.66F;
        this.f_107227_ = ((rgb >> 16) & 0xFF) / 255F;
        this.f_107228_ = ((rgb >> 8) & 0xFF) / 255F;
        this.f_107229_ = (rgb & 0xFF) / 255F;
        // startSize lies in [3, 4), and the quad size is a tenth of it, so 3.5 gives 0.35.
        this.startSize = 3.0F + level.f_46441_.m_188501_();
        this.f_107663_ = startSize * 0.1F;
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        m_108337_(sprites.m_5819_(0, 7));
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // Post-increment compares the old age. With a lifetime of 10, the particle moves on ten
        // ticks and is removed on the eleventh.
        if (this.f_107224_++ >= this.f_107225_) {
            m_107274_();
            return;
        }
        // Frames cycle 0–7 by age modulo 8, looping instead of playing once.
        m_108337_(sprites.m_5819_(this.f_107224_ % 8, 7));
        float t = (float) this.f_107224_ / this.f_107225_;
        // Size moves linearly from startSize/10 toward END_SIZE/10. With a start of 3.5, at t =
        // 0.5 it is 0.1 × (3.5 − 1.725) = 0.1775.
        this.f_107663_ = 0.1F * (startSize + (END_SIZE - startSize) * t);
        // Each tick changes the x and z velocity by up to ±0.00125, and these changes add up. The
        // y velocity is never changed, so the rise speed stays constant.
        this.f_107215_ += (f_107223_.m_188500_() - 0.5D) * DRIFT_H;
        this.f_107217_ += (f_107223_.m_188500_() - 0.5D) * DRIFT_H;
        this.f_107212_ += this.f_107215_;
        this.f_107213_ += this.f_107216_;
        this.f_107214_ += this.f_107217_;
    }

    @Override
    public void m_107274_() {
        // Untracking before removal balances the track call made in Provider.
        ThaumFxBudget.untrack(this);
        super.m_107274_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /** Factory reading the per-particle tint off the options. */
    public static class Provider implements ParticleProvider<NitorFlameOptions> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(NitorFlameOptions options, ClientLevel level,
                double x, double y, double z, double vx, double vy, double vz) {
            // A refused spawn returns null, so no particle is created or tracked.
            if (!ThaumFxBudget.admit()) {
                return null;
            }
            NitorFlameParticle p = new NitorFlameParticle(level, x, y, z, vx, vy, vz, sprites, options.rgb());
            ThaumFxBudget.track(p);
            return p;
        }
    }
}
