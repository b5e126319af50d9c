/*
 * Each tick posts a block task for every block in the area that carries the log tag;
 * `getRequiredTags` asks for `BREAKER`. On completion the golem breaks the target log and then
 * each log straight above it.
 */
package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;
import com.prirevo.exthaum.golemancy.GolemTrait;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;

/** Breaking golems fell the logs in the seal's area: the log and every log stacked on it. */
public class SealLumber extends SealBase implements ISealConfigArea {

    public SealLumber() {
        super("lumber");
    }

    @Override
    public void tickSeal(Level level, ISealEntity seal) {
        for (BlockPos p : SealArea.blocksIn(SealArea.boundsFor(seal))) {
            if (level.m_8055_(p).m_204336_(BlockTags.f_13106_)) TaskStore.add(level, new Task(seal.getSealPos(), p.m_7949_()));
        }
    }

    @Override
    public GolemTrait[] getRequiredTags() {
        return new GolemTrait[] { GolemTrait.BREAKER };
    }

    @Override
    public boolean onTaskCompletion(Level level, EntityThaumcraftGolem golem, Task task) {
        // Walks straight up and stops at the first non-log; side branches are not followed. If the
        // target is no longer a log, nothing breaks, which is also the case for tasks on upper
        // logs already felled from below.
        for (BlockPos p = task.getPos(); level.m_8055_(p).m_204336_(BlockTags.f_13106_); p = p.m_7494_()) {
            level.m_46961_(p, true);
        }
        return true;
    }
}
