/*
 * Each tick walks every block in the seal's area and posts a block task for each one that
 * `breakable` accepts. When a golem completes a task, the block is checked again and destroyed
 * with drops. `getRequiredTags` asks for the `BREAKER` trait.
 */
package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;
import com.prirevo.exthaum.golemancy.GolemTrait;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Breaking golems break the blocks in the seal's area whose item passes the filter. */
public class SealBreaker extends SealFiltered implements ISealConfigArea {

    public SealBreaker() {
        // Delegates to the protected constructor so subclasses can pass their own key, as
        // `SealBreakerAdvanced` does.
        this("breaker");
    }

    protected SealBreaker(String key) {
        super(key);
    }

    /** Not air, not unbreakable, and its item passes the filter. */
    protected boolean breakable(Level level, BlockPos p) {
        BlockState s = level.m_8055_(p);
        // The checks short-circuit, so air is rejected before any item stack is built for the
        // filter.
        return !s.m_60795_() && s.m_60800_(level, p) >= 0 && passes(new ItemStack(s.m_60734_().m_5456_()));
    }

    @Override
    public void tickSeal(Level level, ISealEntity seal) {
        for (BlockPos p : SealArea.blocksIn(SealArea.boundsFor(seal))) {
            // Stores an immutable copy of the position, so the task's target cannot shift after
            // posting.
            if (breakable(level, p)) TaskStore.add(level, new Task(seal.getSealPos(), p.m_7949_()));
        }
    }

    @Override
    public GolemTrait[] getRequiredTags() {
        return new GolemTrait[] { GolemTrait.BREAKER };
    }

    @Override
    public boolean onTaskCompletion(Level level, EntityThaumcraftGolem golem, Task task) {
        // Checked again because the block may have changed since posting; the task still reports
        // true when nothing is broken.
        if (breakable(level, task.getPos())) level.m_46961_(task.getPos(), true);
        return true;
    }
}
