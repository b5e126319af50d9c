package com.prirevo.exthaum.crafting;

import com.prirevo.exthaum.alchemy.AlchemyRegistry;
import com.prirevo.exthaum.api.crafting.ArcaneRecipes;
import com.prirevo.exthaum.source.ChaosBlocks;
import com.prirevo.exthaum.worldgen.ThaumFeatures;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;

/** Registers the workbench, arcane recipe, crucible, chaos source and feature registers once per JVM. */
public final class CraftingBoot {
    private static boolean booted;

    private CraftingBoot() {}

    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        Items.f_41852_.getClass();
        IEventBus bus = BusBuilder.builder().build();
        ThaumCraftingRegistry.register(bus);
        ArcaneRecipes.register(bus);
        AlchemyRegistry.register(bus);
        ChaosBlocks.register(bus);
        ThaumFeatures.register(bus);
        for (MappedRegistry<?> reg : List.<MappedRegistry<?>>of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.FEATURE, BuiltInRegistries.RECIPE_TYPE,
                BuiltInRegistries.RECIPE_SERIALIZER, BuiltInRegistries.MENU)) {
            bus.post(new RegisterEvent(reg.m_123023_(), reg));
        }
    }
}
