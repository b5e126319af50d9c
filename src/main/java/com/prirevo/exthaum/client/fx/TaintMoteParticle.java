package com.prirevo.exthaum.client.fx;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;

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
 * Drifting taint particle: a spinning fleck whose alpha follows the profile's
 * curve and whose size moves linearly from start to end size over its lifetime.
 *
 * <p>Ticks per frame and sprite looping live in {@link ThaumFxConfig}; the
 * {@link ThaumFxBudget} gate is applied by the provider at spawn time.
 */
@OnlyIn(Dist.CLIENT)
public class TaintMoteParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private final int frames;
    private final float startSize;
    private final float endSize;
    private final float spinPerTick;
    private final ThaumFxConfig.Profile profile;

    protected TaintMoteParticle(ClientLevel level, double x, double y, double z,
                                 double dx, double dy, double dz,
                                 SpriteSet sprites, int frames, int tintRgb,
                                 ThaumFxConfig.Profile profile) {
        super(level, x, y, z);
        this.sprites = sprites;
        // At least one frame, so the modulo and frames - 1 below stay valid.
        this.frames = Math.max(1, frames);
        this.profile = profile;
        // Lifetime is lifetimeMin plus [0, jitter); a jitter of 0 or less is raised to 1, because
        // the random bound must be positive.
        this.f_107225_ = profile.lifetimeMin + f_107223_.m_188503_(Math.max(1, profile.lifetimeJitter));
        this.f_172258_ = profile.drag;
        this.f_107226_ = profile.gravity;
        this.f_107219_ = profile.hasPhysics;
        this.startSize = profile.quadSize;
        this.endSize = startSize * profile.scaleEndFactor;
        this.f_107663_ = startSize;
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.f_107227_ = ((tintRgb >> 16) & 0xFF) / 255f;
        this.f_107228_ = ((tintRgb >> 8) & 0xFF) / 255f;
        this.f_107229_ = (tintRgb & 0xFF) / 255f;

        // Pre-rolled start angle in [0, 2π) plus a constant signed rate
        // (degrees/tick → radians/tick) keeps each quad slowly rotating
        // in place across its lifetime.
        this.f_107231_ = f_107223_.m_188501_() * (float) (Math.PI * 2);
        // Setting the previous angle equal to the current one stops the first frame from
        // interpolating from 0.
        this.f_107204_ = this.f_107231_;
        float dps = profile.spinDegreesPerTick;
        this.spinPerTick = (float) Math.toRadians(f_107223_.m_188499_() ? dps : -dps);

        // Set initial alpha from the curve so the very first rendered frame
        // can't briefly show the seeded baseline value of 1.0.
        this.f_107230_ = sampleCurve(profile.alphaCurve, 0f);
        setSpriteForAge();
        // Tracked in the constructor, so every particle built here is counted once and then
        // untracked in m_107274_.
        ThaumFxBudget.track(this);
    }

    /** Linear-interp lookup of evenly spaced keys over the unit range; 1 when there are none. */
    private static float sampleCurve(float[] keys, float t) {
        if (keys == null || keys.length == 0) {
            return 1f;
        }
        if (keys.length == 1) {
            return keys[0];
        }
        float clamped = t < 0f ? 0f : (t > 1f ? 1f : t);
        // With 3 keys at t = 0.75, scaled is 1.5, so the result is halfway between keys[1] and
        // keys[2].
        float scaled = clamped * (keys.length - 1);
        int i = (int) scaled;
        // This covers t = 1, where i + 1 would otherwise run past the array.
        if (i >= keys.length - 1) {
            return keys[keys.length - 1];
        }
        float frac = scaled - i;
        return keys[i] + (keys[i + 1] - keys[i]) * frac;
    }

    private void setSpriteForAge() {
        int inc = Math.max(1, ThaumFxConfig.ticksPerFrame);
        int frame;
        if (ThaumFxConfig.loopSprite) {
            frame = (f_107224_ / inc) % frames;
        } else {
            // The non-looping mode spreads the frames across the lifetime and holds the last one
            // at the end.
            frame = Math.min(frames - 1, f_107224_ * frames / Math.max(1, f_107225_));
        }
        // The sprite set divides by the bound, so a single frame still passes 1.
        m_108337_(sprites.m_5819_(frame, Math.max(1, frames - 1)));
    }

    @Override
    public void m_5989_() {
        // Stores the old angle before the superclass tick, so rendering interpolates across this
        // tick's spin.
        f_107204_ = f_107231_;
        super.m_5989_();
        // The superclass tick may already have removed the particle; skip updates on a removed
        // particle.
        if (f_107220_) {
            return;
        }
        f_107231_ += spinPerTick;
        float t = (float) f_107224_ / f_107225_;
        f_107230_ = sampleCurve(profile.alphaCurve, t);
        f_107663_ = startSize + (endSize - startSize) * t;
        // Random drift each tick, scaled per axis by the profile.
        f_107215_ += f_107223_.m_188583_() * profile.driftX;
        f_107216_ += f_107223_.m_188583_() * profile.driftY;
        f_107217_ += f_107223_.m_188583_() * profile.driftZ;
        setSpriteForAge();
    }

    @Override
    public void m_107274_() {
        // Untrack before calling the superclass, so the budget count drops on every removal path
        // that goes through this method.
        ThaumFxBudget.untrack(this);
        super.m_107274_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /** Ambient variant, using the ambient profile. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                 double x, double y, double z, double dx, double dy, double dz) {
            // The admit check happens here, and track is done by the constructor, so these two
            // calls must stay paired.
            if (!ThaumFxBudget.admit()) {
                return null;
            }
            Aspect flux = Aspects.FLUX;
            return new TaintMoteParticle(level, x, y, z, dx, dy, dz, sprites,
                    ThaumFxConfig.moteFrames, flux.color(),
                    ThaumFxConfig.Profile.ambient());
        }
    }

    /**
     * Daemon variant: shares the ambient texture and frame count, but uses
     * the daemon {@link ThaumFxConfig.Profile}.
     */
    public static class DaemonProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public DaemonProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                 double x, double y, double z, double dx, double dy, double dz) {
            if (!ThaumFxBudget.admit()) {
                return null;
            }
            Aspect flux = Aspects.FLUX;
            return new TaintMoteParticle(level, x, y, z, dx, dy, dz, sprites,
                    ThaumFxConfig.moteFrames, flux.color(),
                    ThaumFxConfig.Profile.daemon());
        }
    }
}
