package com.prirevo.exthaum.aura;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;

// Entry point for the aura layer. Registers its listeners once, and only when ThaumSetup is armed.
public final class AuraSetup {

    private static boolean registered;

    private AuraSetup() {}

    public static boolean registered() {
        return registered;
    }

    public static void register() {
        // Re-entry is ignored so listeners are never attached twice; if ThaumSetup is not armed
        // the flag stays false, and a later call can still register.
        if (registered) return;
        if (!ThaumSetup.armed()) return;

        MinecraftForge.EVENT_BUS.addListener(AuraSetup::onAddReloadListeners);
        MinecraftForge.EVENT_BUS.register(AuraTick.class);
        MinecraftForge.EVENT_BUS.addListener(AuraHarness::onRegisterCommands);
        // Set only after all three listeners are attached.
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/AURA] registered — engine attached; the loader reports the enabled state on datapack load");
    }

    // AuraConfig is loaded as a reload listener.
    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        // A fresh config instance is added on every reload event.
        event.addListener(new AuraConfig());
    }
}
