/*
 * Mod entry point: it creates one network channel that accepts a peer only when the protocol
 * version string matches exactly on both sides. Each subsystem registers its packets on that
 * channel, then the setup that decides what else gets wired takes over.
 */
package com.prirevo.exthaum;

import com.prirevo.exthaum.infusion.content.SlashFxNetwork;
import com.prirevo.exthaum.infusion.content.SoundingFxNetwork;
import com.prirevo.exthaum.research.ResearchNetwork;
import com.prirevo.exthaum.warp.WarpNetwork;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod(ThaumMod.MOD_ID)
public final class ExThaum {

    private static final String NET_VERSION = "1";

    /** Central hub channel — sub-Setups register their packets here. */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ThaumMod.MOD_ID, "main"),
            () -> NET_VERSION,
            NET_VERSION::equals,
            NET_VERSION::equals);

    public ExThaum() {
        ThaumMod.LOGGER.info("[THAUM] Thaumcraft 1.20.1 Reborn constructing");

        // Each register call gets the next free id and returns how many ids it used, so the
        // running sum is both the next start id and the total logged below.
        int id = 0;
        id += WarpNetwork.register(CHANNEL, id);
        id += ResearchNetwork.register(CHANNEL, id);
        id += SlashFxNetwork.register(CHANNEL, id);
        id += SoundingFxNetwork.register(CHANNEL, id);
        ThaumMod.LOGGER.info("[THAUM/NET] channel '{}:main' up — {} payload(s) registered",
                ThaumMod.MOD_ID, id);

        ThaumSetup.register();
    }
}
