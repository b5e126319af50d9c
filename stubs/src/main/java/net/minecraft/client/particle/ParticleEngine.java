// Plain stand-in of net.minecraft.client.particle.ParticleEngine, written from the mod's calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** The client's live particles: made by each type's provider, ticked, drawn, removed when dead. */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Map<Particle, ParticleType<?>> typeOf = new HashMap<>();
    @Nullable private ClientLevel level;

    public ParticleEngine() {
        m_107381_(ParticleTypes.f_123811_, sprites -> (options, level, x, y, z, vx, vy, vz) ->
                new DustParticle(level, x, y, z, vx, vy, vz, options, sprites));
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        particles.clear();
        typeOf.clear();
    }

    /** Registers a provider made from the type's sprite set. */
    public <T extends ParticleOptions> void m_107381_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.m_107419_(spritesOf(type)));
    }

    /** The stand-in has no texture atlas: each type has one sprite covering its whole picture. */
    private static SpriteSet spritesOf(ParticleType<?> type) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.m_7981_(type);
        TextureAtlasSprite sprite = new TextureAtlasSprite(id, 0, 1, 0, 1);
        List<TextureAtlasSprite> sprites = List.of(sprite);
        return new SpriteSet() {
            /** As in the game, the frame is age * (frames - 1) / lifetime, so a lifetime of 0 divides by zero. */
            @Override public TextureAtlasSprite m_5819_(int age, int lifetime) { return sprites.get(age * (sprites.size() - 1) / lifetime); }

            @Override public TextureAtlasSprite m_213979_(RandomSource random) { return sprite; }
        };
    }

    /** One spawn: the type's provider makes the particle (or refuses with null); none without a provider. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Nullable
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
        ParticleProvider provider = providers.get(options.m_6012_());
        if (provider == null || level == null) return null;
        Particle p = provider.m_6966_(options, level, x, y, z, vx, vy, vz);
        if (p != null) {
            // Added at once and with no cap; the game queues new particles until the next tick and
            // keeps at most 16384 per render type.
            particles.add(p);
            typeOf.put(p, options.m_6012_());
        }
        return p;
    }

    public void m_107388_() {
        for (Particle p : new ArrayList<>(particles)) {
            if (p.m_107276_()) p.m_5989_();
        }
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            if (!p.m_107276_()) {
                it.remove();
                typeOf.remove(p);
            }
        }
    }

    /** Draws every live particle into the buffer of its particle render type. */
    public void render(MultiBufferSource.BufferSource buffers, Camera camera, float partialTick) {
        for (Particle p : particles) p.m_5744_(buffers.named(p.m_7556_().name()), camera, partialTick);
    }

    public List<Particle> particles() { return particles; }

    /** Live particles by type id. */
    public Map<String, Integer> liveByType() {
        Map<String, Integer> out = new TreeMap<>();
        for (Particle p : particles) out.merge(String.valueOf(BuiltInRegistries.PARTICLE_TYPE.m_7981_(typeOf.get(p))), 1, Integer::sum);
        return out;
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** Vanilla's coloured dust: a small speck that drifts up a little and shrinks away. */
    private static final class DustParticle extends TextureSheetParticle {
        DustParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                     DustParticleOptions options, SpriteSet sprites) {
            super(level, x, y, z, vx, vy, vz);
            f_172258_ = 0.96F;
            // The colour is used as given; the game's dust scales each channel by a random factor
            // of at most one.
            f_107227_ = options.m_252837_().x();
            f_107228_ = options.m_252837_().y();
            f_107229_ = options.m_252837_().z();
            f_107663_ = 0.1F * options.m_175813_();
            f_107225_ = (int) Math.max(8.0 / (f_107223_.m_188500_() * 0.8 + 0.2) * options.m_175813_(), 1.0);
            m_108337_(sprites.m_5819_(f_107224_, f_107225_));
        }

        @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107429_; }
    }
}
