// Plain stand-in of net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** About once in 10 ticks targets the nearest attackable entity of a kind within follow range. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> type;
    @Nullable private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
        super(mob, mustSee);
        this.type = type;
    }

    @Override
    public boolean m_8036_() {
        if (f_26135_.m_217043_().m_188503_(10) != 0) return false;
        double r = followDistance();
        found = null;
        for (T e : f_26135_.m_9236_().m_6443_(type, f_26135_.m_20191_().m_82377_(r, 4.0, r), this::valid)) {
            if (found == null || e.m_20280_(f_26135_) < found.m_20280_(f_26135_)) found = e;
        }
        return found != null;
    }

    @Override
    public void m_8056_() { f_26135_.m_6710_(found); }
}
