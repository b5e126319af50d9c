// Plain stand-in of net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener, written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

/** Reads every data/<ns>/<directory>/*.json and hands the parsed files to m_5787_. */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);

    /**
     * Parses and applies in one call, where the game splits these steps across threads.
     */
    @Override
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> parsed = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, String> e : manager.listJson(directory).entrySet()) {
            try {
                parsed.put(e.getKey(), gson.fromJson(e.getValue(), JsonElement.class));
            } catch (JsonParseException ex) {
                // Prints errors to standard output; the game logs them.
                System.out.println("[error] Couldn't parse data file " + e.getKey() + " from " + directory + ": " + ex.getMessage());
            }
        }
        m_5787_(parsed, manager, ProfilerFiller.f_18554_);
    }
}
