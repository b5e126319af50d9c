package com.prirevo.exthaum.infusion;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.infusion.content.InfusionEnchantmentEffects;
import com.prirevo.exthaum.infusion.content.RunicShielding;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Wires infusion once {@link com.prirevo.exthaum.ThaumSetup} is armed: the altar blocks, the
 * {@link InfusionConfig} reload listener, the altar blueprint, and the listeners of the infusion
 * enchantments and runic shielding.
 */
public final class InfusionSetup {

    /** Deferred registers refuse being attached to a bus twice. */
    private static boolean registered;

    private InfusionSetup() {}

    public static void register(IEventBus modBus) {
        // A second call returns here, before any register is attached again.
        if (registered) return;
        InfusionRegistry.register(modBus);
        // A fresh InfusionConfig is handed over on every reload-listener event.
        MinecraftForge.EVENT_BUS.addListener((AddReloadListenerEvent e) -> e.addListener(new InfusionConfig()));
        InfusionAltarBlueprint.register();
        MinecraftForge.EVENT_BUS.register(InfusionEnchantmentEffects.class);
        MinecraftForge.EVENT_BUS.register(RunicShielding.class);
        // Set last, only after every wiring call above has returned.
        registered = true;
        ThaumMod.LOGGER.info("[THAUM/INFUSION] altar, dials and infusion enchantments wired");
    }
}
