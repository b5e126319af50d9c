package com.prirevo.exthaum.client.fx;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The flame's trailing wisps: slow core motes drifting off a lit nitor item.
 */
@OnlyIn(Dist.CLIENT)
public final class NitorTrailFx {

    private NitorTrailFx() {
    }

    /** Spawns one wisp around the item's bobbing render position. */
    public static void trail(Entity item, float bobOffset) {
        Level level = item.m_9236_();
        RandomSource rnd = level.m_213780_();
        // Half the box height plus a sine bob of ±0.1 offset by 0.1, so the wisp follows the
        // rendered item rather than its feet.
        float bob = (float) ((item.m_20191_().f_82292_ - item.m_20191_().f_82289_) / 2.0D)
                + (float) Math.sin(item.f_19797_ / 10.0F + bobOffset) * 0.1F + 0.1F;

        // Scatter the wisp's spawn point around the bobbed item position.
        double x = item.f_19854_ + (rnd.m_188501_() - rnd.m_188501_()) * 0.125F;
        // The difference of two uniform values is triangular in (-1, 1), so the scatter is ±0.125
        // and clusters near the middle.
        double y = item.f_19855_ + bob + (rnd.m_188501_() - rnd.m_188501_()) * 0.125F;
        double z = item.f_19856_ + (rnd.m_188501_() - rnd.m_188501_()) * 0.125F;
        level.m_7106_(ThaumFxTypes.NITOR_CORE, x, y, z,
                rnd.m_188583_() * 0.01D, rnd.m_188583_() * 0.01D, rnd.m_188583_() * 0.01D);
    }
}
