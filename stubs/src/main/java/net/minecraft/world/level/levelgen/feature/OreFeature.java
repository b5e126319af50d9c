// Plain stand-in of net.minecraft.world.level.levelgen.feature.OreFeature, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** minecraft:ore, plainly: a vein of up to size blocks, a random walk from the origin, each step replacing a target block. */
public class OreFeature extends Feature<OreConfiguration> {
    public OreFeature(Codec<OreConfiguration> codec) { super(codec); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<OreConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        BlockPos pos = ctx.m_159777_();
        boolean placed = false;
        for (int i = 0; i < ctx.config().size; i++) {
            BlockState here = level.m_8055_(pos);
            for (OreConfiguration.TargetBlockState t : ctx.config().targets) {
                if (t.state() == null || !here.m_60713_(t.target())) continue;
                placed |= level.m_7731_(pos, t.state(), 2);
                break;
            }
            // Minecraft fills a stretched blob between two points instead of this walk.
            pos = pos.m_121945_(Direction.values()[ctx.random().m_188503_(6)]);
        }
        return placed;
    }
}
