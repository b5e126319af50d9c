// Plain stand-in of net.minecraft.world.level.LevelReader, written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter {
    Holder<Biome> m_204166_(BlockPos pos);

    boolean m_7232_(int chunkX, int chunkZ);

    default boolean m_46749_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** containsAnyLiquid */
    default boolean m_46855_(net.minecraft.world.phys.AABB box) {
        // Also checks the block at the max corner, so a box ending at x 1.0 checks x 1 too, unlike
        // vanilla.
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274446_(new net.minecraft.world.phys.Vec3(box.f_82288_, box.f_82289_, box.f_82290_)),
                BlockPos.m_274446_(new net.minecraft.world.phys.Vec3(box.f_82291_, box.f_82292_, box.f_82293_)))) {
            if (!m_6425_(p).m_76178_()) return true;
        }
        return false;
    }

    /** isUnobstructed: no other living thing's box overlaps the entity's. */
    boolean m_45784_(net.minecraft.world.entity.Entity entity);
}
