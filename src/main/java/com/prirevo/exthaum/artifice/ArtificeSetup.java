package com.prirevo.exthaum.artifice;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Registers the device blocks and the nitor blocks, once, and only when {@link ThaumSetup} is armed.
 */
public final class ArtificeSetup {

    /**
     * Guards against double registration; deferred registers refuse being attached to a bus twice.
     */
    private static boolean registered;

    private ArtificeSetup() {}

    /** Whether the artifice registrations have run. */
    public static boolean registered() {
        return registered;
    }

    public static void register(IEventBus modBus) {
        if (registered) {
            return;
        }
        // When not armed, nothing is registered and the flag stays false, so a later call may
        // still register.
        if (!ThaumSetup.armed()) {
            return;
        }

        ArtificeRegistry.register(modBus);
        NitorBlocks.register(modBus);

        // Set only after both registrations returned, so a throw leaves it false.
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/ARTIFICE] device blocks registered — {} device(s) + {} nitor",
                ArtificeRegistry.blockCount(), NitorBlocks.blockCount());
    }
}
