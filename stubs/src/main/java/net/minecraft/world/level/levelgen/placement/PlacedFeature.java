// Plain stand-in of net.minecraft.world.level.levelgen.placement.PlacedFeature, written from the mod's calls.
package net.minecraft.world.level.levelgen.placement;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * A configured feature (data/<ns>/worldgen/configured_feature) with its placement: count,
 * in_square, height_range (uniform between absolute heights) and biome, each turning the positions
 * so far into new ones, and the feature runs at every position left.
 */
public class PlacedFeature {
    private final Feature<FeatureConfiguration> feature;
    private final FeatureConfiguration config;
    private final JsonArray placement;

    @SuppressWarnings("unchecked")
    public PlacedFeature(JsonObject json) {
        ResourceLocation id = new ResourceLocation(json.get("feature").getAsString());
        String configured = net.minecraft.client.main.Main.listJson("worldgen/configured_feature").get(id);
        if (configured == null) throw new IllegalStateException("There is no configured feature " + id);
        JsonObject o = JsonParser.parseString(configured).getAsJsonObject();
        feature = (Feature<FeatureConfiguration>) BuiltInRegistries.FEATURE.m_7745_(new ResourceLocation(o.get("type").getAsString()));
        if (feature == null) throw new IllegalStateException("Unknown feature type " + o.get("type").getAsString());
        config = feature.configCodec().decode(o.get("config"));
        placement = json.getAsJsonArray("placement");
    }

    /** place: from origin (a chunk's corner at the world's bottom), where the feature runs and whether anything was placed. */
    public boolean place(ServerLevel level, RandomSource random, BlockPos origin) {
        List<BlockPos> at = List.of(origin);
        for (JsonElement m : placement) {
            JsonObject mod = m.getAsJsonObject();
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos p : at) {
                switch (mod.get("type").getAsString()) {
                    // The count must be a plain number here; Minecraft also accepts an int
                    // provider object.
                    case "minecraft:count" -> { for (int i = mod.get("count").getAsInt(); i > 0; i--) next.add(p); }
                    case "minecraft:in_square" -> next.add(p.m_7918_(random.m_188503_(16), 0, random.m_188503_(16)));
                    case "minecraft:height_range" -> {
                        JsonObject h = mod.getAsJsonObject("height");
                        // The height's type is never checked and only absolute anchors are read,
                        // so every range is uniform here; Minecraft also has above_bottom and
                        // below_top anchors and trapezoid heights.
                        int min = h.getAsJsonObject("min_inclusive").get("absolute").getAsInt();
                        int max = h.getAsJsonObject("max_inclusive").get("absolute").getAsInt();
                        next.add(new BlockPos(p.m_123341_(), min + random.m_188503_(max - min + 1), p.m_123343_()));
                    }
                    case "minecraft:biome" -> { if (level.m_204166_(p).m_203334_().features.contains(this)) next.add(p); }
                    default -> throw new IllegalStateException("The stand-in has no placement " + mod.get("type"));
                }
            }
            at = next;
        }
        boolean placed = false;
        for (BlockPos p : at) placed |= feature.m_142674_(new FeaturePlaceContext<>(level, random, p, config));
        return placed;
    }
}
