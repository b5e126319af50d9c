// Plain stand-in of net.minecraft.core.particles.DustParticleOptions, written from the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;

import org.joml.Vector3f;

/** A coloured dust speck of a given size. */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        // Scale is kept as given; the game clamps it to between 0.01 and 4.
        this.scale = scale;
    }

    public Vector3f m_252837_() { return color; }

    public float m_175813_() { return scale; }

    @Override public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123811_; }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(color.x());
        buf.writeFloat(color.y());
        buf.writeFloat(color.z());
        buf.writeFloat(scale);
    }

    @Override
    public String m_5942_() { return "minecraft:dust " + color.x() + " " + color.y() + " " + color.z() + " " + scale; }
}
