// Plain stand-in of net.minecraft.server.packs.resources.PreparableReloadListener, written from the mod's calls.
package net.minecraft.server.packs.resources;

/** Something a data reload runs; the stand-in runs each in turn on the game's thread. */
public interface PreparableReloadListener {
    /**
     * Runs at once here; the game's reload takes executors and returns a CompletableFuture.
     */
    void reload(ResourceManager manager);
}
