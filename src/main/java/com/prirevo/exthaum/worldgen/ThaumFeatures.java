package com.prirevo.exthaum.worldgen;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * DeferredRegister home for Exthaum's {@link Feature} types. Actual
 * placement is driven by the configured/placed/biome-modifier JSON;
 * this file just registers the Java-side {@link Feature} types those
 * files reference.
 */
public final class ThaumFeatures {

    private ThaumFeatures() {}

    /**
     * The "exthaum" namespace is part of every id registered here, so JSON files must use
     * exthaum:thaum_chaos_source.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "exthaum");

    /**
     * Chaos Source placer. The {@code NoneFeatureConfiguration} carries
     * nothing — the surrounding blocks decide whether a source is placed.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> CHAOS_SOURCE =
            FEATURES.register("thaum_chaos_source",
                    () -> new ChaosSourceFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * Must be called with the mod event bus during construction; entries added to FEATURES after
     * that are not registered.
     */
    public static void register(IEventBus modBus) {
        FEATURES.register(modBus);
        ThaumMod.LOGGER.info("[THAUM/WORLDGEN] feature types registered"
                + " — placement still depends on the configured/placed/biome-modifier JSON.");
    }
}
