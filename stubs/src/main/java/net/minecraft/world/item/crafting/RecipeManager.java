// Plain stand-in of net.minecraft.world.item.crafting.RecipeManager, written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

/** The recipes of data/<ns>/recipes/, each read by the serializer its "type" names. */
public class RecipeManager implements PreparableReloadListener {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    @Override
    public void reload(ResourceManager manager) {
        // Reading this field initializes RecipeSerializer, registering the shaped and shapeless
        // serializers before lookup.
        RecipeSerializer.f_44076_.getClass();
        recipes.clear();
        for (Map.Entry<ResourceLocation, String> e : manager.listJson("recipes").entrySet()) {
            try {
                JsonObject json = JsonParser.parseString(e.getValue()).getAsJsonObject();
                RecipeSerializer<?> s = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(ResourceLocation.m_135820_(json.get("type").getAsString()));
                if (s == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + json.get("type").getAsString() + "'");
                recipes.put(e.getKey(), s.m_6729_(e.getKey(), json));
            } catch (RuntimeException ex) {
                System.out.println("[error] Parsing error loading recipe " + e.getKey() + ": " + ex.getMessage());
            }
        }
    }

    public Collection<Recipe<?>> m_44051_() { return new ArrayList<>(recipes.values()); }

    /** getRecipeFor: the first recipe of the type that matches the container. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> r : recipes.values()) {
            if (r.m_6671_() == type && ((T) r).m_5818_(container, level)) return Optional.of((T) r);
        }
        return Optional.empty();
    }
}
