// Plain stand-in of net.minecraft.world.level.levelgen.feature.Feature, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** Something placed into the world at an origin; /place feature and new chunks' placed features run it. */
public abstract class Feature<FC extends FeatureConfiguration> {
    /** minecraft:ore, the vanilla feature type the stand-in has. */
    public static final Feature<OreConfiguration> ORE =
            BuiltInRegistries.FEATURE.register(new ResourceLocation("minecraft", "ore"), new OreFeature(OreConfiguration.CODEC));

    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    public Codec<FC> configCodec() { return configCodec; }

    /** place: true when something was placed. */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> ctx);
}
