/*
 * Registers one recipe type and two serializers under the "exthaum" namespace through Forge
 * deferred registers. The recipe classes read these entries through the static RegistryObject
 * fields, so register must attach both registers to the mod bus before those fields are read.
 */
package com.prirevo.exthaum.api.crafting;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registers the arcane recipe type and its serializers. */
public final class ArcaneRecipes {

    private ArcaneRecipes() {
    }

    public static final String ARCANE = "arcane";

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "exthaum");

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "exthaum");

    /**
     * The type's toString gives "exthaum:arcane", the same id it is registered under.
     */
    public static final RegistryObject<RecipeType<ArcaneRecipe>> ARCANE_TYPE = TYPES.register(ARCANE,
            () -> new RecipeType<>() {

                @Override
                public String toString() {

                    return "exthaum:" + ARCANE;
                }
            });

    public static final RegistryObject<RecipeSerializer<ShapedArcaneRecipe>> ARCANE_SHAPED = SERIALIZERS.register(
            "arcane_shaped", ShapedArcaneRecipe.Serializer::new);

    public static final RegistryObject<RecipeSerializer<ShapelessArcaneRecipe>> ARCANE_SHAPELESS = SERIALIZERS.register(
            "arcane_shapeless", ShapelessArcaneRecipe.Serializer::new);

    /** Wires the registers onto the mod event bus. */
    public static void register(IEventBus modBus) {

        // Each register needs the bus; if either is skipped, its entries are never registered and
        // their get() calls fail.
        TYPES.register(modBus);
        SERIALIZERS.register(modBus);
    }
}
