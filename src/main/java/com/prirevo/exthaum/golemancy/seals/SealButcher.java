package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;
import com.prirevo.exthaum.golemancy.GolemTrait;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** Fighting golems kill the animals in the seal's area. */
public class SealButcher extends SealBase implements ISealConfigArea {

    public SealButcher() {
        super("butcher");
    }

    @Override
    public void tickSeal(Level level, ISealEntity seal) {
        // Only animals inside the bounds at this moment get a task. Entity tasks follow the animal
        // as it moves.
        for (Animal a : level.m_45976_(Animal.class, SealArea.boundsFor(seal))) {
            TaskStore.add(level, new Task(seal.getSealPos(), a));
        }
    }

    @Override
    public GolemTrait[] getRequiredTags() {
        return new GolemTrait[] { GolemTrait.FIGHTER };
    }

    @Override
    public boolean onTaskCompletion(Level level, EntityThaumcraftGolem golem, Task task) {
        // One blow per task; while the animal lives the seal posts it again.
        golem.m_7327_(task.getEntity());
        return true;
    }
}
