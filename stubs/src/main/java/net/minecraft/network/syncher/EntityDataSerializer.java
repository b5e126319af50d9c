// Plain stand-in of net.minecraft.network.syncher.EntityDataSerializer, written from the mod's calls.
package net.minecraft.network.syncher;

/** The kind of a synched value; client and server share one process, so it only names the kind. */
public interface EntityDataSerializer<T> {
}
