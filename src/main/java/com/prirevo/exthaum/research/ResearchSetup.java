package com.prirevo.exthaum.research;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;

/**
 * Wires the research system into the game.
 *
 * <p>Nothing here runs unless {@link ThaumSetup#armed()} is true, and calling this is safe either way.
 *
 * <p>The listeners are always attached once armed; {@link ResearchConfig#enabled} is consulted
 * inside them.
 */
public final class ResearchSetup {

    private static boolean registered;

    private ResearchSetup() {}

    /** @return true once {@link #register} has completed. */
    public static boolean registered() {
        return registered;
    }

    /** Register the reload listener and the gameplay listeners. Idempotent; no-op unless armed. */
    public static void register() {
        // The flag is set only when armed, so a call made before arming can register later.
        if (registered || !ThaumSetup.armed()) return;
        registered = true;

        MinecraftForge.EVENT_BUS.addListener(ResearchSetup::onAddReloadListeners);
        MinecraftForge.EVENT_BUS.register(ResearchEvents.INSTANCE);
        MinecraftForge.EVENT_BUS.register(StartChain.INSTANCE);

        ThaumMod.LOGGER.info("[THAUM/RESEARCH] registered — listeners attached; the loader reports "
                + "the enabled state on datapack load");
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        // The loader is added on each reload event, so the catalogue is rebuilt on every datapack
        // reload.
        event.addListener(new ResearchLoader());
    }
}
