// Plain stand-in of net.minecraft.world.entity.ai.navigation.PathNavigation, written from the mod's calls.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Simple path-following: the mob walks straight at its goal (stepping up single blocks as it
 * moves), and the walk is done when it gets there or stops getting closer.
 */
public class PathNavigation {
    private final Mob mob;
    @Nullable private Vec3 goal;
    @Nullable private Entity following;
    private double speed;
    private int stuck;
    private double lastDist;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.following = null;
        this.speed = speed;
        this.stuck = 0;
        this.lastDist = Double.MAX_VALUE;
        // Always true; the game's navigation returns false when it finds no path.
        return true;
    }

    public boolean m_5624_(Entity e, double speed) {
        m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed);
        this.following = e;
        return true;
    }

    public void m_26573_() { goal = null; following = null; }

    public boolean m_26571_() { return goal == null; }

    public void tick() {
        if (goal == null) return;
        if (following != null) goal = following.m_20182_();
        double dx = goal.f_82479_ - mob.m_20185_(), dz = goal.f_82481_ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.5 || (stuck = dist < lastDist - 0.01 ? 0 : stuck + 1) > 40) { m_26573_(); return; }
        lastDist = dist;
        double step = mob.m_21133_(Attributes.f_22279_) * speed * 0.4;
        Vec3 v = mob.m_20184_();
        mob.m_20334_(dx / dist * step, v.f_82480_, dz / dist * step);
        mob.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }
}
