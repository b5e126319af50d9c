// Plain stand-in of net.minecraft.world.level.pathfinder.PathComputationType, written from the mod's calls.
package net.minecraft.world.level.pathfinder;

/** How a path is being walked: on land, through water or through the air. */
public enum PathComputationType { LAND, WATER, AIR }
