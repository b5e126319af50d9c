// Plain stand-in of net.minecraft.server.packs.resources.ResourceManager, written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The data pack: here, the files under data/ on the class path. */
public interface ResourceManager {
    /** The text of each JSON file under data/<ns>/<folder>/, keyed by its id (path without .json). */
    Map<ResourceLocation, String> listJson(String folder);
}
