/*
 * Each tick posts a block task for every crop in the area at its maximum age. On completion the
 * block is checked again and destroyed with drops only if it is still fully grown.
 */
package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Golems harvest the fully grown crops in the seal's area. */
public class SealHarvest extends SealBase implements ISealConfigArea {

    public SealHarvest() {
        super("harvest");
    }

    private static boolean grown(BlockState s) {
        // Only `CropBlock` subclasses count; any other plant never yields a task.
        return s.m_60734_() instanceof CropBlock crop && crop.m_52307_(s);
    }

    @Override
    public void tickSeal(Level level, ISealEntity seal) {
        for (BlockPos p : SealArea.blocksIn(SealArea.boundsFor(seal))) {
            if (grown(level.m_8055_(p))) TaskStore.add(level, new Task(seal.getSealPos(), p.m_7949_()));
        }
    }

    @Override
    public boolean onTaskCompletion(Level level, EntityThaumcraftGolem golem, Task task) {
        // Checked again so a crop that was broken or replanted since posting is left alone.
        if (grown(level.m_8055_(task.getPos()))) level.m_46961_(task.getPos(), true);
        return true;
    }
}
