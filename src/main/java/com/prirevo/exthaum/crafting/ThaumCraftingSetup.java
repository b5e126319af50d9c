/*
 * Registers the workbench registries and the start content on the mod bus at most once, and only
 * after ThaumSetup.armed() is true. An unarmed call registers nothing and leaves the flag false,
 * so a later call can still register.
 */
package com.prirevo.exthaum.crafting;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.start.StartContent;

import net.minecraftforge.eventbus.api.IEventBus;

/** Registers the arcane workbench and the start chain's content, once, and only when armed. */
public final class ThaumCraftingSetup {

    private static boolean registered;

    private ThaumCraftingSetup() {}

    public static boolean registered() {
        return registered;
    }

    public static void register(IEventBus modBus) {
        if (registered) return;
        if (!ThaumSetup.armed()) return;

        ThaumCraftingRegistry.register(modBus);
        StartContent.register(modBus);
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/CRAFTING] arcane workbench registered — block, item, block entity, menu");
    }
}
