/*
 * Attaches the vis-crystal block register at most once, and only when ThaumSetup reports armed,
 * then logs that the block is registered.
 */
package com.prirevo.exthaum.ore;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.eventbus.api.IEventBus;

/** Vis-crystal block registration entry — falls through when unarmed. */
public final class OreSetup {

    private OreSetup() {}

    private static boolean registered;

    public static boolean registered() {
        return registered;
    }

    /**
     * An unarmed call leaves registered false, so a later call made after arming still registers
     * the block; a second armed call does nothing.
     */
    public static void register(IEventBus modBus) {
        if (registered) return;
        if (!ThaumSetup.armed()) return;

        OreBlocks.register(modBus);
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/ORE] vis crystal registered — placement still depends on the configured/placed/biome-modifier JSON");
    }
}
