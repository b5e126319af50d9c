/*
 * Pairs a vanilla ShapelessRecipe with a research key, a vis cost and per-aspect crystal costs;
 * matching and assembly go through delegate to the wrapped recipe. Its serializer fills both
 * layers from one JSON object. On the network it puts research, vis and crystals ahead of the
 * wrapped recipe.
 */
package com.prirevo.exthaum.api.crafting;

import com.google.gson.JsonObject;
import com.prirevo.exthaum.data.AspectAmounts;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

/**
 * Shapeless pattern in the 3x3 grid with vis + crystal costs layered on. Delegates all matching
 * and assembly to a wrapped {@link ShapelessRecipe}.
 */
public class ShapelessArcaneRecipe extends ArcaneRecipe {


    private final ShapelessRecipe shapeless;

    public ShapelessArcaneRecipe(ResourceLocation id, String research, int vis, AspectAmounts crystals, ShapelessRecipe shapeless) {

        super(id, research, vis, crystals);
        this.shapeless = shapeless;
    }

    @Override
    protected CraftingRecipe delegate() {

        return shapeless;
    }

    public ShapelessRecipe shapeless() {

        return shapeless;
    }

    /**
     * Returns the "arcane_shapeless" entry, which must already be registered when this is called.
     */
    @Override
    public RecipeSerializer<?> m_7707_() {

        return ArcaneRecipes.ARCANE_SHAPELESS.get();
    }

    public static class Serializer implements RecipeSerializer<ShapelessArcaneRecipe> {


        @Override
        public ShapelessArcaneRecipe m_6729_(ResourceLocation id, JsonObject json) {

            // The wrapped recipe parses its ingredients and result from the same JSON. A missing
            // "research" becomes "" and a missing "vis" becomes 0, while an unknown aspect tag
            // under "crystals" throws.
            ShapelessRecipe shapeless = RecipeSerializer.f_44077_.m_6729_(id, json);
            return new ShapelessArcaneRecipe(id,
                    GsonHelper.m_13851_(json, "research", ""),
                    GsonHelper.m_13824_(json, "vis", 0),
                    ArcaneRecipe.readCrystals(json),
                    shapeless);
        }

        @Override
        public ShapelessArcaneRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {

            // Must mirror the writer below field for field; any mismatch makes the wrapped recipe
            // read from the wrong bytes.
            String research = buf.m_130277_();
            int vis = buf.m_130242_();
            AspectAmounts crystals = ArcaneRecipe.readCrystals(buf);
            ShapelessRecipe shapeless = RecipeSerializer.f_44077_.m_8005_(id, buf);
            return new ShapelessArcaneRecipe(id, research, vis, crystals, shapeless);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapelessArcaneRecipe recipe) {

            // Crystals go out as a count followed by tag and amount pairs, which readCrystals
            // consumes before the wrapped recipe is read.
            buf.m_130070_(recipe.getResearch());
            buf.m_130130_(recipe.getVis());
            ArcaneRecipe.writeCrystals(buf, recipe.getCrystals());
            RecipeSerializer.f_44077_.m_6178_(buf, recipe.shapeless());
        }
    }
}
