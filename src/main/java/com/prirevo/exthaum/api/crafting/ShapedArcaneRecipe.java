/*
 * Wraps a vanilla ShapedRecipe with a research key, a vis cost and crystal costs, and sends all
 * grid matching and output to it through delegate. Its serializer builds both layers from the same
 * JSON object. Over the network it writes the extra fields before the wrapped recipe, so reads
 * must follow that exact order.
 */
package com.prirevo.exthaum.api.crafting;

import com.google.gson.JsonObject;
import com.prirevo.exthaum.data.AspectAmounts;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Shaped pattern in the 3x3 grid with vis + crystal costs layered on. Delegates all matching and
 * assembly to a wrapped {@link ShapedRecipe}.
 */
public class ShapedArcaneRecipe extends ArcaneRecipe {


    private final ShapedRecipe shaped;

    public ShapedArcaneRecipe(ResourceLocation id, String research, int vis, AspectAmounts crystals, ShapedRecipe shaped) {

        super(id, research, vis, crystals);
        this.shaped = shaped;
    }

    @Override
    protected CraftingRecipe delegate() {

        return shaped;
    }

    public ShapedRecipe shaped() {

        return shaped;
    }

    /**
     * Links the recipe to the serializer registered as "arcane_shaped", so it is synced with the
     * reader below.
     */
    @Override
    public RecipeSerializer<?> m_7707_() {

        return ArcaneRecipes.ARCANE_SHAPED.get();
    }

    public static class Serializer implements RecipeSerializer<ShapedArcaneRecipe> {


        @Override
        public ShapedArcaneRecipe m_6729_(ResourceLocation id, JsonObject json) {

            // The shaped pattern, key and result are parsed from this same object. Research
            // defaults to "" and vis to 0 when absent, and an unknown crystal aspect tag throws a
            // JsonSyntaxException.
            ShapedRecipe shaped = RecipeSerializer.f_44076_.m_6729_(id, json);
            return new ShapedArcaneRecipe(id,
                    GsonHelper.m_13851_(json, "research", ""),
                    GsonHelper.m_13824_(json, "vis", 0),
                    ArcaneRecipe.readCrystals(json),
                    shaped);
        }

        @Override
        public ShapedArcaneRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {

            // Fields come back in write order: research, vis, crystals, then the wrapped recipe.
            // Unlike the JSON path, crystal entries with unknown tags are dropped without error.
            String research = buf.m_130277_();
            int vis = buf.m_130242_();
            AspectAmounts crystals = ArcaneRecipe.readCrystals(buf);
            ShapedRecipe shaped = RecipeSerializer.f_44076_.m_8005_(id, buf);
            return new ShapedArcaneRecipe(id, research, vis, crystals, shaped);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapedArcaneRecipe recipe) {

            buf.m_130070_(recipe.getResearch());
            buf.m_130130_(recipe.getVis());
            ArcaneRecipe.writeCrystals(buf, recipe.getCrystals());
            RecipeSerializer.f_44076_.m_6178_(buf, recipe.shaped());
        }
    }
}
