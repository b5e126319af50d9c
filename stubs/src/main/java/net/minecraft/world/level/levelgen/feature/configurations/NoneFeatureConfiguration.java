// Plain stand-in of net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

/** No settings: the one instance, and a codec that always gives it. */
public class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration f_67816_ = new NoneFeatureConfiguration();
    public static final Codec<NoneFeatureConfiguration> f_67815_ = Codec.of(c -> java.util.Map.of(), o -> f_67816_);
}
