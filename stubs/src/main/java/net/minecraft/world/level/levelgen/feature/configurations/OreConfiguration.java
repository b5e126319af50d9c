// Plain stand-in of net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** An ore vein's settings: its size, and the state that replaces each target block (block_match rules). */
public class OreConfiguration implements FeatureConfiguration {
    /**
     * Encoding throws here; Minecraft's codec both reads and writes.
     */
    public static final Codec<OreConfiguration> CODEC = Codec.of(c -> { throw new UnsupportedOperationException("encode"); },
            o -> new OreConfiguration((JsonObject) o));

    public final List<TargetBlockState> targets = new ArrayList<>();
    public final int size;

    private OreConfiguration(JsonObject o) {
        size = o.get("size").getAsInt();
        for (JsonElement t : o.getAsJsonArray("targets")) {
            JsonObject target = t.getAsJsonObject();
            // Only a target's block is read; Minecraft also takes other rule tests, such as
            // tag_match.
            targets.add(new TargetBlockState(block(target.getAsJsonObject("target").get("block").getAsString()),
                    state(target.getAsJsonObject("state"))));
        }
    }

    @Nullable
    private static Block block(String id) { return BuiltInRegistries.f_256975_.m_6612_(new ResourceLocation(id)).orElse(null); }

    /** {"Name": id, "Properties": {...}}; null for a block no one registered (a disarmed mod's), which places nothing. */
    @Nullable
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(JsonObject o) {
        Block block = block(o.get("Name").getAsString());
        if (block == null) return null;
        BlockState state = block.m_49966_();
        if (o.has("Properties")) {
            for (Map.Entry<String, JsonElement> kv : o.getAsJsonObject("Properties").entrySet()) {
                Property prop = block.m_49965_().m_61081_(kv.getKey());
                state = state.m_61124_(prop, (Comparable) prop.m_6215_(kv.getValue().getAsString()).orElseThrow());
            }
        }
        return state;
    }

    /** Where the target block is found, the state goes. */
    public record TargetBlockState(@Nullable Block target, @Nullable BlockState state) {}
}
