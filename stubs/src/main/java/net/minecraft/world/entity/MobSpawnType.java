// Plain stand-in of net.minecraft.world.entity.MobSpawnType, written from the mod's calls.
package net.minecraft.world.entity;

/**
 * Fewer reasons than the game's enum.
 */
public enum MobSpawnType { NATURAL, COMMAND, EVENT, MOB_SUMMONED }
