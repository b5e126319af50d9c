package com.prirevo.exthaum.golemancy.seals;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;
import com.prirevo.exthaum.golemancy.GolemTrait;

import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** Fighting golems attack the hostile mobs in the seal's area. */
public class SealGuard extends SealBase implements ISealConfigArea {

    public SealGuard() {
        this("guard");
    }

    /**
     * Protected so SealGuardAdvanced reuses this behaviour under its own key.
     */
    protected SealGuard(String key) {
        super(key);
    }

    @Override
    public void tickSeal(Level level, ISealEntity seal) {
        // Every Monster inside the bounds gets an entity task on each call, whether or not it
        // already has one.
        for (Monster m : level.m_45976_(Monster.class, SealArea.boundsFor(seal))) {
            TaskStore.add(level, new Task(seal.getSealPos(), m));
        }
    }

    @Override
    public GolemTrait[] getRequiredTags() {
        return new GolemTrait[] { GolemTrait.FIGHTER };
    }

    @Override
    public boolean onTaskCompletion(Level level, EntityThaumcraftGolem golem, Task task) {
        // One blow per task; while the mob lives the seal posts it again.
        golem.m_7327_(task.getEntity());
        return true;
    }
}
