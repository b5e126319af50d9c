// Plain stand-in of net.minecraft.world.entity.ai.goal.RangedAttackGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

/** Closes in to the attack radius and shoots the target it sees, between the min and max interval. */
public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob shooter;
    private final double speed;
    private final int intervalMin, intervalMax;
    private final float radius;
    private int cooldown = -1;

    public RangedAttackGoal(RangedAttackMob shooter, double speed, int intervalMin, int intervalMax, float radius) {
        this.shooter = shooter;
        this.mob = (Mob) shooter;
        this.speed = speed;
        this.intervalMin = intervalMin;
        this.intervalMax = intervalMax;
        this.radius = radius;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public void m_8041_() {
        cooldown = -1;
        mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        LivingEntity t = mob.m_5448_();
        if (t == null) return;
        double d = mob.m_20280_(t);
        boolean seen = mob.m_21574_().m_148306_(t);
        // Stops as soon as the target is seen in range; Minecraft first needs 5 ticks of sight in
        // a row.
        if (d <= radius * radius && seen) mob.m_21573_().m_26573_(); else mob.m_21573_().m_5624_(t, speed);
        mob.lookAt(t);
        if (--cooldown == 0) {
            if (!seen) return;
            float power = Mth.m_14036_((float) Math.sqrt(d) / radius, 0.1F, 1.0F);
            shooter.m_6504_(t, power);
            // Minecraft scales this wait by the unclamped distance ratio, not the clamped power.
            cooldown = (int) Math.floor(power * (intervalMax - intervalMin) + intervalMin);
        } else if (cooldown < 0) {
            cooldown = (int) Math.floor(Math.sqrt(d) / radius * (intervalMax - intervalMin) + intervalMin);
        }
    }
}
