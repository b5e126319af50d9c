// Plain stand-in of net.minecraft.client.particle.TextureSheetParticle, written from the mod's calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A particle drawn as one camera-facing quad with a sprite, turned by its roll. */
public abstract class TextureSheetParticle extends Particle {
    protected TextureAtlasSprite f_108321_;
    protected float f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        super(level, x, y, z, vx, vy, vz);
    }

    protected void m_108337_(TextureAtlasSprite sprite) { this.f_108321_ = sprite; }

    protected float m_5970_() { return f_108321_.m_118409_(); }

    protected float m_5952_() { return f_108321_.m_118410_(); }

    protected float m_5951_() { return f_108321_.m_118411_(); }

    protected float m_5950_() { return f_108321_.m_118412_(); }

    public float m_5902_(float partialTick) { return f_107663_; }

    @Override
    public void m_5744_(VertexConsumer buf, Camera camera, float partialTicks) {
        Vec3 cam = camera.m_90583_();
        float x = (float) (f_107209_ + (f_107212_ - f_107209_) * partialTicks - cam.f_82479_);
        float y = (float) (f_107210_ + (f_107213_ - f_107210_) * partialTicks - cam.f_82480_);
        float z = (float) (f_107211_ + (f_107214_ - f_107211_) * partialTicks - cam.f_82481_);
        Quaternionf q = new Quaternionf(camera.m_253121_());
        if (f_107231_ != 0.0F) q.rotateZ(f_107204_ + (f_107231_ - f_107204_) * partialTicks);
        float size = m_5902_(partialTicks);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        float[][] uv = {{m_5952_(), m_5950_()}, {m_5952_(), m_5951_()}, {m_5970_(), m_5951_()}, {m_5970_(), m_5950_()}};
        int light = m_6355_(partialTicks);
        for (int k = 0; k < 4; k++) {
            Vector3f v = new Vector3f(corners[k][0], corners[k][1], 0).rotate(q).mul(size).add(x, y, z);
            buf.m_5483_(v.x(), v.y(), v.z()).m_7421_(uv[k][0], uv[k][1]).m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                    .m_85969_(light).m_5752_();
        }
    }
}
