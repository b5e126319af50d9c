// Plain stand-in of net.minecraftforge.eventbus.api.EventPriority, written from the mod's calls.
package net.minecraftforge.eventbus.api;

/** Listener order on a bus, first to last. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
