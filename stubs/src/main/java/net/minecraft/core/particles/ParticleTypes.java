// Plain stand-in of net.minecraft.core.particles.ParticleTypes, written from the mod's calls.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/** The vanilla particle types the mod spawns, registered under their vanilla ids. */
public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleType<DustParticleOptions> f_123811_ = BuiltInRegistries.PARTICLE_TYPE.register(
            new ResourceLocation("minecraft", "dust"), new ParticleType<DustParticleOptions>(false, new ParticleOptions.Deserializer<>() {
                @Override
                public DustParticleOptions m_5739_(ParticleType<DustParticleOptions> type, StringReader reader) throws CommandSyntaxException {
                    reader.expect(' ');
                    float r = reader.readFloat();
                    reader.expect(' ');
                    float g = reader.readFloat();
                    reader.expect(' ');
                    float b = reader.readFloat();
                    reader.expect(' ');
                    return new DustParticleOptions(new Vector3f(r, g, b), reader.readFloat());
                }

                @Override
                public DustParticleOptions m_6507_(ParticleType<DustParticleOptions> type, FriendlyByteBuf buf) {
                    return new DustParticleOptions(new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()), buf.readFloat());
                }
            }) {
                @Override
                public Codec<DustParticleOptions> m_7652_() {
                    // Encodes a flat list of four numbers, where the game's codec writes a map
                    // with a color field and a scale field.
                    return Codec.of(o -> java.util.List.of(o.m_252837_().x(), o.m_252837_().y(), o.m_252837_().z(), o.m_175813_()),
                            d -> {
                                java.util.List<?> l = (java.util.List<?>) d;
                                return new DustParticleOptions(new Vector3f(((Number) l.get(0)).floatValue(), ((Number) l.get(1)).floatValue(),
                                        ((Number) l.get(2)).floatValue()), ((Number) l.get(3)).floatValue());
                            });
                }
            });
}
