/*
 * Each tick posts an entity task for every item entity in the area whose stack passes the filter.
 * A golem may take one only if it can carry that stack. On completion the golem takes what it can,
 * and the item entity is removed or shrunk to the rest.
 */
package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Golems collect the item entities in the seal's area that pass the filter. */
public class SealPickup extends SealFiltered implements ISealConfigArea {

    public SealPickup() {
        this("pickup");
    }

    protected SealPickup(String key) {
        super(key);
    }

    @Override
    public void tickSeal(Level level, ISealEntity seal) {
        for (ItemEntity item : level.m_45976_(ItemEntity.class, SealArea.boundsFor(seal))) {
            if (passes(item.m_32055_())) TaskStore.add(level, new Task(seal.getSealPos(), item));
        }
    }

    @Override
    public boolean canGolemPerformTask(EntityThaumcraftGolem golem, Task task) {
        // The pattern also rejects tasks that hold no entity.
        return task.getEntity() instanceof ItemEntity item && golem.canCarry(item.m_32055_());
    }

    @Override
    public boolean onTaskCompletion(Level level, EntityThaumcraftGolem golem, Task task) {
        // The item may have been collected or despawned since posting; the task then ends with
        // nothing taken.
        if (!(task.getEntity() instanceof ItemEntity item) || !item.m_6084_()) return true;
        ItemStack left = golem.carry(item.m_32055_());
        if (left.m_41619_()) item.m_146870_();
        else item.m_32045_(left);
        return true;
    }
}
