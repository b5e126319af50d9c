// Plain stand-in of net.minecraft.core.particles.ParticleType, written from the mod's calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

/** A kind of particle, with how its options are read from a command line or the network. */
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private final ParticleOptions.Deserializer<T> deserializer;

    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
        this.overrideLimiter = overrideLimiter;
        this.deserializer = deserializer;
    }

    public abstract Codec<T> m_7652_();
}
