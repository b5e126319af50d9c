// Plain stand-in of net.minecraft.world.entity.Pose, written from the mod's calls.
package net.minecraft.world.entity;

/**
 * Fewer poses than the game's enum.
 */
public enum Pose { STANDING }
