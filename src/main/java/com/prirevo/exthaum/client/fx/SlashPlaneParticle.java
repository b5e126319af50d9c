package com.prirevo.exthaum.client.fx;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The ThaumSlash: a thin, translucent plane that travels across the gap
 * between attacker and target, playing through a 7-frame swipe strip.
 */
@OnlyIn(Dist.CLIENT)
public class SlashPlaneParticle extends TextureSheetParticle {

    /** Short flicker; the swipe plays through the sprite frames in sync. */
    public static final int LIFE = 8;

    /** Index of the last frame of the swipe sprite strip. */
    private static final int LAST_FRAME = 6;

    /**
     * The fixed 7-frame strip has indices 0 to LAST_FRAME.
     */
    private final SpriteSet sprites;

    /** Degrees: plane orientation derived from the travel direction. */
    private final float yaw;
    private final float pitch;
    /** Random in-plane spin (degrees) applied at render time only. */
    private final float roll;

    protected SlashPlaneParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
            SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0);
        this.sprites = sprites;
        this.f_107225_ = LIFE;
        this.f_107226_ = 0;
        this.f_107219_ = false;
        this.f_107663_ = 1.0F;
        this.f_107230_ = 0.0F;

        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;

        // Orient the plane from the travel direction so its big face points
        // along the attack (not skyward).
        double horiz = Math.sqrt(vx * vx + vz * vz);
        // A near-vertical or zero travel direction has no usable heading, so the plane keeps its
        // default orientation.
        if (horiz >= 1.0E-7D) {
            // Converts atan2 from radians to degrees; the 90-degree shift makes yaw 0 point along
            // +z.
            this.yaw = (float) (Math.atan2(vz, vx) * 180.0D / Math.PI) - 90.0F;
            this.pitch = (float) -(Math.atan2(vy, horiz) * 180.0D / Math.PI);
        } else {
            this.yaw = 0.0F;
            this.pitch = 0.0F;
        }
        // Gaussian roll with a standard deviation of 20 degrees.
        this.roll = (float) (level.f_46441_.m_188583_() * 20.0D);

        setSpriteForAge();
    }

    /** Show the sprite matching the current age — no looping, no step-back. */
    private void setSpriteForAge() {
        // Scales by 8 and not 7, so the strip reaches its last frame before the end; for example,
        // age 6 of 8 rounds to 6, and higher values are clamped.
        int frame = Math.min(LAST_FRAME, Math.round((float) this.f_107224_ / this.f_107225_ * 8.0F));
        m_108337_(sprites.m_5819_(frame, LAST_FRAME));
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // Quick fade-in over the first fifth of life, then fade out over the rest.
        float threshold = this.f_107225_ / 5.0F;
        // Alpha is computed before the age increments. With LIFE 8 the threshold is 1.6, so alpha
        // is 0 at age 0, 0.625 at age 1, and (8 - age) / 8 after that.
        this.f_107230_ = this.f_107224_ <= threshold
                ? this.f_107224_ / threshold
                : (float) (this.f_107225_ - this.f_107224_) / this.f_107225_;
        // Removal happens at age LIFE, so position only advances LIFE times and ends at the
        // target.
        if (this.f_107224_++ >= this.f_107225_) {
            m_107274_();
            return;
        }
        setSpriteForAge();
        this.f_107212_ += this.f_107215_;
        this.f_107213_ += this.f_107216_;
        this.f_107214_ += this.f_107217_;
    }

    @Override
    public void m_5744_(VertexConsumer buf, Camera camera, float partialTicks) {
        // Position relative to the camera, matching how vanilla particles build quads.
        Vec3Lerp p = new Vec3Lerp(
                (float) (lerp(f_107209_, f_107212_, partialTicks) - camera.m_90583_().f_82479_),
                (float) (lerp(f_107210_, f_107213_, partialTicks) - camera.m_90583_().f_82480_),
                (float) (lerp(f_107211_, f_107214_, partialTicks) - camera.m_90583_().f_82481_));

        // Construct the plane: face straight out of local Z, then spin it to
        // match the travel direction (yaw about up, pitch toward up), then apply
        // a random in-plane roll about its own normal so consecutive hits read as
        // different slashes rather than the same one replayed.
        Quaternionf q = new Quaternionf()
                .rotateY((float) Math.toRadians(-yaw + 90.0F))
                .rotateZ((float) Math.toRadians(pitch + 90.0F))
                .rotateY((float) Math.toRadians(roll));

        // The plane grows over its short life.
        float size = this.f_107663_ * (0.5F + (float) this.f_107224_ / this.f_107225_);
        float u0 = this.m_5970_(), u1 = this.m_5952_(), v0 = this.m_5951_(), v1 = this.m_5950_();
        // Cap the alpha to prevent a "solid block" while keeping enough translucency
        float a = this.f_107230_ / 2.0F;
        // Full brightness, so the slash stays visible in the dark.
        int light = 240;

        // The corner order and UV pairing fix both the winding and the sprite orientation; reorder
        // them together or not at all.
        vertex(buf, q, p, -1F, 1F, size, u1, v1, a, light);
        vertex(buf, q, p, 1F, 1F, size, u1, v0, a, light);
        vertex(buf, q, p, 1F, -1F, size, u0, v0, a, light);
        vertex(buf, q, p, -1F, -1F, size, u0, v1, a, light);
    }

    private void vertex(VertexConsumer buf, Quaternionf q, Vec3Lerp p, float cx, float cy, float size,
            float u, float v, float a, int light) {
        // Unit corners are halved to ±0.5, so the plane's side length equals size.
        Vector3f corner = new Vector3f(cx * 0.5F, cy * 0.5F, 0.0F);
        corner.rotate(q).mul(size).add(p.x(), p.y(), p.z());
        buf.m_5483_(corner.x(), corner.y(), corner.z())
                .m_7421_(u, v)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, a)
                .m_85969_(light)
                .m_5752_();
    }

    private static double lerp(double a, double b, float t) {
        return a + (b - a) * t;
    }

    private record Vec3Lerp(float x, float y, float z) {
    }

    @Override
    public void m_107274_() {
        ThaumFxBudget.untrack(this);
        super.m_107274_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * Provider wired to {@link ThaumFxTypes#SLASH}. Keeps the slash sprite and
     * routes the particle through the shared {@link ThaumFxBudget}.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                 double x, double y, double z, double vx, double vy, double vz) {
            if (!ThaumFxBudget.admit()) {
                return null;
            }
            SlashPlaneParticle p = new SlashPlaneParticle(level, x, y, z, vx, vy, vz, sprites);
            ThaumFxBudget.track(p);
            return p;
        }
    }
}
