package com.prirevo.exthaum.data;

import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;

/**
 * Registration of the datapack aspect listener. The listener is registered once, and only when
 * {@link ThaumSetup#armed()} is true.
 */
public final class AspectData {

    /**
     * Not synchronized; register is expected from a single setup thread.
     */
    private static boolean registered;

    private AspectData() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        // Not setting registered here lets a later call register once armed becomes true.
        if (!ThaumSetup.armed()) {
            return;
        }
        registered = true;
        MinecraftForge.EVENT_BUS.addListener(AspectData::onAddReloadListeners);
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Drop derived sets at the start of every reload so nothing computed from old data survives.
        AspectLookup.clearDerivedCache();
        event.addListener(new AspectAssignments());
    }
}
