// Plain stand-in of net.minecraft.core.RegistryAccess, written from the mod's calls.
package net.minecraft.core;

/** The server's registries as recipes see them; the stand-in's registries are static, so this is a token. */
public interface RegistryAccess {
    /**
     * Minecraft's EMPTY holds no registries; this one still looks them up.
     */
    RegistryAccess.Frozen EMPTY = new Frozen() {};

    /** registryOrThrow */
    default <E> Registry<E> m_175515_(net.minecraft.resources.ResourceKey<? extends Registry<? extends E>> key) {
        @SuppressWarnings("unchecked")
        net.minecraft.resources.ResourceKey<? extends Registry<E>> k = (net.minecraft.resources.ResourceKey<? extends Registry<E>>) key;
        return net.minecraft.core.registries.BuiltInRegistries.byKey(k);
    }

    interface Frozen extends RegistryAccess {}
}
