// Plain stand-in of net.minecraft.world.level.dimension.DimensionType, written from the mod's calls.
package net.minecraft.world.level.dimension;

/** What a dimension is like; the stand-in's one world has a sky. */
public record DimensionType(boolean f_223549_) {
}
