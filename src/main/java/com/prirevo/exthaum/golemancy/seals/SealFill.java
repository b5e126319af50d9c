/*
 * Each tick posts one block task aimed at the seal's own block, as long as its block entity is
 * still a `Container`. A golem may take that task only while it carries at least one stack that
 * passes the filter. On completion, each passing carried stack is pushed into the container, and
 * the slot keeps whatever did not fit.
 */
package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;

/** Golems put the carried items that pass the filter into the container the seal is stuck to. */
public class SealFill extends SealFiltered {

    public SealFill() {
        this("fill");
    }

    protected SealFill(String key) {
        super(key);
    }

    @Override
    public boolean canPlaceAt(Level level, BlockPos pos, Direction face) {
        // Only the block entity at `pos` decides; the face is not consulted.
        return level.m_7702_(pos) instanceof Container;
    }

    @Override
    public void tickSeal(Level level, ISealEntity seal) {
        if (level.m_7702_(seal.getSealPos().pos()) instanceof Container) {
            TaskStore.add(level, new Task(seal.getSealPos(), seal.getSealPos().pos()));
        }
    }

    @Override
    public boolean canGolemPerformTask(EntityThaumcraftGolem golem, Task task) {
        for (int i = 0; i < golem.getCarried().m_6643_(); i++) {
            if (passes(golem.getCarried().m_8020_(i))) return true;
        }
        return false;
    }

    @Override
    public boolean onTaskCompletion(Level level, EntityThaumcraftGolem golem, Task task) {
        // If the container has gone, the task ends with nothing moved.
        if (!(level.m_7702_(task.getPos()) instanceof Container c)) return true;
        InvWrapper inv = new InvWrapper(c);
        for (int i = 0; i < golem.getCarried().m_6643_(); i++) {
            ItemStack s = golem.getCarried().m_8020_(i);
            // `insertItemStacked` with `simulate` false really inserts and returns the remainder
            // (empty when all fit), which replaces the carried slot.
            if (passes(s)) golem.getCarried().m_6836_(i, ItemHandlerHelper.insertItemStacked(inv, s, false));
        }
        return true;
    }
}
