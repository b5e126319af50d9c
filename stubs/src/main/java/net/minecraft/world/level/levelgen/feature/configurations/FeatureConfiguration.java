// Plain stand-in of net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.configurations;

/** The settings a feature is placed with. */
public interface FeatureConfiguration {}
