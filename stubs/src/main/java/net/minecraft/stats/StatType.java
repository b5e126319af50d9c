// Plain stand-in of net.minecraft.stats.StatType, written from the mod's calls.
package net.minecraft.stats;

/** A kind of statistic, counted per value of T. */
public class StatType<T> {
}
