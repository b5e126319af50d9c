// Plain stand-in of net.minecraft.world.Containers, written from the mod's calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    /**
     * Drops every stack of the container as item entities at the block. As in the game, each stack
     * is split off in place, so the slots are left empty without a setItem or setChanged call.
     */
    public static void m_19002_(Level level, BlockPos pos, Container c) {
        for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack s = c.m_8020_(i);
            if (s.m_41619_()) continue;
            // Whole stack at the centre; the game scatters smaller random lumps with motion.
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, s.m_41620_(s.m_41613_())));
        }
    }
}
