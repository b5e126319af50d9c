/*
 * Arms the chaos source once, if the setup gate allows: it attaches ChaosBlocks' registers and
 * hooks ChaosSourceRegistry's level-unload handler on the Forge bus.
 */
package com.prirevo.exthaum.source;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/** Registers the chaos source and drops a world's source list when the world unloads. */
public final class ChaosSetup {

    private static boolean registered;

    private ChaosSetup() {}

    public static boolean registered() {
        return registered;
    }

    public static void register(IEventBus modBus) {
        // A repeat call returns here, so the registers are never attached twice. An unarmed call
        // leaves the flag false, so a later call may still register.
        if (registered) return;
        if (!ThaumSetup.armed()) return;

        ChaosBlocks.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(ChaosSourceRegistry::onLevelUnload);
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/SOURCE] chaos source registered");
    }
}
