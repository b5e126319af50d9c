// Plain stand-in of net.minecraft.world.level.levelgen.feature.Feature, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature;

public abstract class Feature<FC> {}
