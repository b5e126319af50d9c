// Plain stand-in of net.minecraft.world.level.storage.loot.LootTable, written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A loot table of data/<ns>/loot_tables: pools rolled their number of times, each roll giving one
 * of the pool's item entries (the only one, or one at random), with set_count; conditions are
 * block_state_property tests on the broken block.
 */
public class LootTable {
    private final JsonObject json;

    public LootTable(JsonObject json) { this.json = json; }

    /** getRandomItems: what the table gives for the block state broken. */
    public List<ItemStack> drops(BlockState state, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        if (!json.has("pools")) return out;
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            if (!holds(pool, state) || entries.isEmpty()) continue;
            // rolls is read here only as a plain integer.
            for (int i = pool.get("rolls").getAsInt(); i > 0; i--) {
                // Picked uniformly, with weight ignored; Minecraft weighs entries and leaves out
                // those whose conditions fail before picking.
                JsonObject entry = entries.get(entries.size() == 1 ? 0 : random.m_188503_(entries.size())).getAsJsonObject();
                Item item = BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(entry.get("name").getAsString())).orElse(null);
                if (item == null || !holds(entry, state)) continue;
                ItemStack stack = new ItemStack(item);
                for (JsonElement f : entry.has("functions") ? entry.getAsJsonArray("functions") : new JsonArray()) {
                    JsonObject fn = f.getAsJsonObject();
                    // Functions other than set_count do nothing here.
                    if (fn.get("function").getAsString().equals("minecraft:set_count") && holds(fn, state)) {
                        stack.m_41764_(fn.get("count").getAsInt());
                    }
                }
                out.add(stack);
            }
        }
        return out;
    }

    /** Every block_state_property condition of the part holds: the block is the one named, with the properties listed. */
    private static boolean holds(JsonObject part, BlockState state) {
        if (!part.has("conditions")) return true;
        for (JsonElement c : part.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            if (state.m_60734_() != BuiltInRegistries.f_256975_.m_6612_(new ResourceLocation(cond.get("block").getAsString())).orElse(null)) return false;
            if (!cond.has("properties")) continue;
            for (Map.Entry<String, JsonElement> kv : cond.getAsJsonObject("properties").entrySet()) {
                Property<?> prop = state.m_60734_().m_49965_().m_61081_(kv.getKey());
                if (prop == null || !name(prop, state).equals(kv.getValue().getAsString())) return false;
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> String name(Property<T> prop, BlockState state) {
        return prop.m_6940_(state.m_61143_(prop));
    }
}
