// Plain stand-in of net.minecraft.world.Difficulty, written from the mod's calls.
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
