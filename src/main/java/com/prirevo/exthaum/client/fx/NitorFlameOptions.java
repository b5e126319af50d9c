/*
 * Carries a packed 0xRRGGBB tint with a particle spawn and moves it through three encodings: a
 * codec field named "rgb", a command string made of the registry key, a space and the integer, and
 * a single int on a byte buffer. Each deserializer method builds a new instance from its form, and
 * the float accessors split the int into 0..1 channels.
 */
package com.prirevo.exthaum.client.fx;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Particle options carrying the nitor emitter's aspect tint. The colour is
 * encoded with the particle; {@link NitorFlameParticle} reads it back on the
 * client to tint the glow.
 */
public class NitorFlameOptions implements ParticleOptions {

    private final int rgb;

    public NitorFlameOptions(int rgb) {
        this.rgb = rgb;
    }

    public int rgb() {
        return rgb;
    }

    /**
     * Channels come from bits 16–23 (red), 8–15 (green) and 0–7 (blue), and any byte above bit 23
     * is ignored. For example, 0xFF8000 gives red 1.0, green 128/255 ≈ 0.502 and blue 0.
     */
    public float red() {
        return ((rgb >> 16) & 0xFF) / 255F;
    }

    public float green() {
        return ((rgb >> 8) & 0xFF) / 255F;
    }

    public float blue() {
        return (rgb & 0xFF) / 255F;
    }

    public static final Codec<NitorFlameOptions> CODEC = RecordCodecBuilder.create(
            i -> i.group(Codec.INT.fieldOf("rgb").forGetter(NitorFlameOptions::rgb))
                    .apply(i, NitorFlameOptions::new));

    @SuppressWarnings("deprecation")
    public static final ParticleOptions.Deserializer<NitorFlameOptions> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        @Override
        public NitorFlameOptions m_5739_(ParticleType<NitorFlameOptions> type, StringReader reader)
                throws CommandSyntaxException {
            // The string form needs exactly one space before the integer, which matches what
            // m_5942_ writes after the registry key.
            reader.expect(' ');
            return new NitorFlameOptions(reader.readInt());
        }

        @Override
        public NitorFlameOptions m_6507_(ParticleType<NitorFlameOptions> type, FriendlyByteBuf buf) {
            // Reads the single int that m_7711_ writes, so the two methods must keep the same
            // width and order.
            return new NitorFlameOptions(buf.readInt());
        }
    };

    @Override
    public ParticleType<?> m_6012_() {
        return ThaumFxTypes.NITOR_FLAME;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeInt(rgb);
    }

    @Override
    public String m_5942_() {
        return ForgeRegistries.PARTICLE_TYPES.getKey(m_6012_()) + " " + rgb;
    }
}
