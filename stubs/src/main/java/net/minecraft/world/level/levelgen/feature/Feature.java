// Plain stand-in of net.minecraft.world.level.levelgen.feature.Feature, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** Something placed into the world at an origin; /place feature runs it. */
public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    public Codec<FC> configCodec() { return configCodec; }

    /** place: true when something was placed. */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> ctx);
}
