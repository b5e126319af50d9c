// Plain stand-in of net.minecraft.world.level.WorldGenLevel, written from the mod's calls.
package net.minecraft.world.level;

/** The level a feature places into; the server level itself here. */
public interface WorldGenLevel extends LevelAccessor {}
