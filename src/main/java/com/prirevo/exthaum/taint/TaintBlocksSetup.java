package com.prirevo.exthaum.taint;

import com.prirevo.exthaum.ThaumMod;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Wires the taint block layer in: the blocks, the config reload listener and the harness
 * commands. It does not turn spreading on — {@link TaintBlockConfig} defaults to disabled.
 */
public final class TaintBlocksSetup {

    private TaintBlocksSetup() {}

    /**
     * Not volatile or synchronized; this assumes register is called from a single thread during
     * mod construction.
     */
    private static boolean registered;

    /** True once the block layer has been registered. */
    public static boolean registered() {
        return registered;
    }

    public static void register(IEventBus modBus) {
        // The flag guards against registering the same DeferredRegister twice, which is not
        // allowed.
        if (registered) {
            // Register only once.
            return;
        }
        // The switch is not armed: register nothing.
        if (!com.prirevo.exthaum.ThaumSetup.armed()) {
            // Not marking it registered here means a later call made once armed can still
            // register.
            return;
        }
        TaintBlocks.register(modBus);
        // Reloads TaintBlockConfig with the datapacks.
        MinecraftForge.EVENT_BUS.addListener(TaintBlocksSetup::onAddReloadListeners);
        MinecraftForge.EVENT_BUS.addListener(TaintHarness::onRegisterCommands);
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/TAINT] block layer registered; the loader reports the enabled state on datapack load");
    }

    private static void onAddReloadListeners(net.minecraftforge.event.AddReloadListenerEvent event) {
        // A new instance on every datapack reload; it publishes its result through CURRENT, not
        // through itself.
        event.addListener(new TaintBlockConfig());
    }
}
