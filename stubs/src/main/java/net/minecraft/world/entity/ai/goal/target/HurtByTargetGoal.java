// Plain stand-in of net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

/** Targets whoever last hurt the mob; when alerting others, nearby mobs of its kind join in. */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] ignore;
    private boolean alertOthers;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignore) {
        super(mob, true);
        this.ignore = ignore;
    }

    /** setAlertOthers */
    public HurtByTargetGoal m_26044_(Class<?>... reinforcements) {
        // The classes are ignored here; in Minecraft, mobs of those classes are left out of the
        // alert.
        alertOthers = true;
        return this;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity by = f_26135_.m_21188_();
        if (by == null || f_26135_.m_21213_() == timestamp || !f_26135_.m_6779_(by)) return false;
        for (Class<?> c : ignore) if (c.isInstance(by)) return false;
        return by.m_6084_();
    }

    @Override
    public void m_8056_() {
        LivingEntity by = f_26135_.m_21188_();
        f_26135_.m_6710_(by);
        timestamp = f_26135_.m_21213_();
        if (!alertOthers) return;
        double r = followDistance();
        for (Mob other : f_26135_.m_9236_().m_6443_(f_26135_.getClass(), f_26135_.m_20191_().m_82377_(r, 10.0, r),
                m -> m != f_26135_ && m.m_5448_() == null && !m.m_7307_(by))) {
            other.m_6710_(by);
        }
    }
}
