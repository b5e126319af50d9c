// Plain stand-in of net.minecraft.core.RegistryAccess, written from the mod's calls.
package net.minecraft.core;

/** The server's registries as recipes see them; the stand-in's registries are static, so this is a token. */
public interface RegistryAccess {
    RegistryAccess.Frozen EMPTY = new Frozen() {};

    interface Frozen extends RegistryAccess {}
}
