/*
 * Registers amber content at most once, and only when ThaumSetup reports armed, then logs the
 * block count taken from AmberRegistry.
 */
package com.prirevo.exthaum.material;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.eventbus.api.IEventBus;

/** Amber content entry. Falls through when unarmed. */
public final class AmberSetup {

    private AmberSetup() {}

    private static boolean registered;

    public static boolean registered() {
        return registered;
    }

    /**
     * An unarmed call returns without setting the flag, so a later call made after arming still
     * registers.
     */
    public static void register(IEventBus modBus) {
        if (registered) return;
        if (!ThaumSetup.armed()) return;

        AmberRegistry.register(modBus);
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/MATERIAL] amber registered — {} block(s) + the gem",
                AmberRegistry.blockCount());
    }
}
