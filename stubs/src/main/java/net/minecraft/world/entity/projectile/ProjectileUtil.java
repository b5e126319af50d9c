// Plain stand-in of net.minecraft.world.entity.projectile.ProjectileUtil, written from the mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /**
     * getEntityHitResult: the nearest entity in {@code box} (other than the shooter, passing the
     * filter) whose box the segment from..to passes through, found by stepping the segment.
     */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        Vec3 step = to.m_82546_(from);
        double len = step.m_82553_();
        // Sampled every 0.1; the game clips boxes exactly, so hit points may differ.
        for (double d = 0; d <= len; d += 0.1) {
            Vec3 at = from.m_82549_(step.m_82490_(d / len));
            AABB point = new AABB(at.f_82479_, at.f_82480_, at.f_82481_, at.f_82479_, at.f_82480_, at.f_82481_);
            for (Entity e : level.m_45933_(shooter, box)) {
                if (filter.test(e) && e.m_20191_().m_82400_(0.3).m_82381_(point)) return new EntityHitResult(e, at);
            }
        }
        return null;
    }
}
