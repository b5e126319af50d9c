// Plain stand-in of net.minecraftforge.event.AddReloadListenerEvent, written from the mod's calls.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

/** Posted before a data reload; listeners added here run in the order added. */
public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void addListener(PreparableReloadListener listener) { listeners.add(listener); }

    /**
     * Live list here; Forge returns an immutable copy.
     */
    public List<PreparableReloadListener> getListeners() { return listeners; }
}
