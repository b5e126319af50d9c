/*
 * Attaches warp handling to the Forge event bus only when ThaumSetup.armed() is true: a datapack
 * reload listener and the WarpEvents handlers. A disarmed call leaves the flag unset, so a later
 * armed call can still register.
 */
package com.prirevo.exthaum.warp;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;

/**
 * Warp registration. Only registers when {@link ThaumSetup#armed()}
 * is true; attaches the {@link WarpConfig} reload listener and the
 * {@link WarpEvents} handlers.
 */
public final class WarpSetup {

    private static boolean registered;

    private WarpSetup() {}

    public static boolean registered() { return registered; }

    public static void register() {
        // Guards against attaching the listener and handlers twice.
        if (registered) return;
        if (!ThaumSetup.armed()) return;

        MinecraftForge.EVENT_BUS.addListener(WarpSetup::onAddReloadListeners);
        MinecraftForge.EVENT_BUS.register(WarpEvents.INSTANCE);
        registered = true;
        // The suffix appears only if WarpNetwork.register has not yet run.
        ThaumMod.LOGGER.info("[THAUM/WARP] registered — checks attached; the loader reports the enabled state"
                + " on datapack load"
                + (WarpNetwork.registered()
                ? ""
                : "; sync packet not yet registered (server-side only)"));
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Each reload event gets a new WarpConfig instance.
        event.addListener(new WarpConfig());
    }
}
