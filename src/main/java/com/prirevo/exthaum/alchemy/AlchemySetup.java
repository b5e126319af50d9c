/*
 * Called from ThaumSetup once arming is decided. It attaches the crucible registers and adds a
 * Forge-bus listener that supplies a fresh AlchemyConfig and CrucibleRecipes on every data reload.
 */
package com.prirevo.exthaum.alchemy;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Gated, idempotent wiring of the crucible — block/item/block-entity
 * registration plus the reload listeners for the alchemy config and the
 * crucible recipes.
 */
public final class AlchemySetup {

    private static boolean registered;

    private AlchemySetup() {}

    public static boolean registered() { return registered; }

    public static void register(IEventBus modBus) {
        // Repeat calls are no-ops. A disarmed call returns without setting the flag, so the
        // registers stay unattached.
        if (registered) return;
        if (!ThaumSetup.armed()) return;

        AlchemyRegistry.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(AlchemySetup::onAddReloadListeners);

        registered = true;
        ThaumMod.LOGGER.info("[THAUM/ALCHEMY] registered — crucible live, flux rules {}",
                AlchemyConfig.get().enabled ? "on" : "off");
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new AlchemyConfig());
        event.addListener(new CrucibleRecipes());
    }
}
