// Plain stand-in of net.minecraft.world.entity.MobCategory, written from the mod's calls.
package net.minecraft.world.entity;

/**
 * Fewer kinds than the game's enum.
 */
public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
