// Plain stand-in of net.minecraft.world.entity.projectile.ThrowableProjectile, written from the mod's calls.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown thing: each tick it flies its motion, hits the first entity or block with collision on
 * the way (not its owner in its first 5 ticks), then slows by 1% and falls by its gravity.
 */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        m_5602_(owner);
    }

    /** getGravity */
    protected float m_7139_() { return 0.03F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_(), v = m_20184_(), to = from.m_82549_(v);
        HitResult hit = hitOnTheWay(from, to);
        if (hit != null) {
            m_6532_(hit);
            if (m_213877_()) return;
        }
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        // Drag stays 0.99 in water too, where Minecraft's throwables slow by 0.8.
        m_20334_(v.f_82479_ * 0.99, v.f_82480_ * 0.99 - m_7139_(), v.f_82481_ * 0.99);
    }

    @Nullable
    private HitResult hitOnTheWay(Vec3 from, Vec3 to) {
        double len = to.m_82554_(from);
        int steps = Math.max(1, (int) Math.ceil(len / 0.1));
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            for (Entity e : m_9236_().m_45933_(this, m_20191_().m_82386_(p.f_82479_ - m_20185_(), p.f_82480_ - m_20186_(), p.f_82481_ - m_20189_()))) {
                // Only living entities are hit, unlike Minecraft, which hits any pickable one.
                if (!(e instanceof LivingEntity) || !e.m_6084_() || (e == m_19749_() && f_19797_ < 5)) continue;
                return new EntityHitResult(e, p);
            }
            BlockPos b = BlockPos.m_274446_(p);
            // Every block hit reports the top face here; Minecraft's reports the face the path
            // crosses.
            if (blocksAt(b)) return new BlockHitResult(p, Direction.UP, b, false);
        }
        return null;
    }
}
