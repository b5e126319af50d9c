// Plain stand-in of net.minecraft.world.entity.ai.goal.target.TargetGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Keeps the mob's target while it lives, may be attacked and stays within follow range. */
public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    protected double followDistance() { return f_26135_.m_21133_(Attributes.f_22277_); }

    protected boolean valid(LivingEntity t) {
        return t != null && t != f_26135_ && t.m_6084_() && f_26135_.m_6779_(t)
                && f_26135_.m_20270_(t) <= followDistance() && (!f_26136_ || f_26135_.m_21574_().m_148306_(t));
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        // mustSee is not checked here, so an unseen target is kept; Minecraft drops one left
        // unseen for 60 ticks.
        return t != null && t.m_6084_() && f_26135_.m_6779_(t) && f_26135_.m_20270_(t) <= followDistance();
    }

    @Override
    public void m_8041_() { f_26135_.m_6710_(null); }
}
