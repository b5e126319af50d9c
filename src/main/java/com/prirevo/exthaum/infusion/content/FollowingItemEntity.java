/*
 * Dropped items made by create steer toward their target each tick instead of running the vanilla
 * item base tick, moving at most SPEED blocks per tick toward the target's mid-height. Once the
 * target is null, no longer alive, in another level or out of range, the normal base tick takes
 * over. The target is set only by create, so an entity built by the plain constructor always ticks
 * normally.
 */
package com.prirevo.exthaum.infusion.content;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

/**
 * A dropped item that drifts toward the entity it follows (the collector's player) until that
 * one is gone or more than {@link #RANGE} blocks away.
 */
public class FollowingItemEntity extends ItemEntity {

    public static final double RANGE = 16.0;
    private static final double SPEED = 0.4;

    @Nullable private Entity target;

    public FollowingItemEntity(EntityType<? extends FollowingItemEntity> type, Level level) {
        super(type, level);
    }

    public static FollowingItemEntity create(Level level, double x, double y, double z, ItemStack stack, Entity target) {
        FollowingItemEntity e = new FollowingItemEntity(InfusionContentRegistry.FOLLOWING_ITEM.get(), level);
        e.m_6034_(x, y, z);
        e.m_32045_(stack);
        e.target = target;
        return e;
    }

    @Override
    protected void baseTick() {
        // Squared distance is compared against RANGE squared (256), so no square root is needed.
        if (target != null && target.m_6084_() && target.m_9236_() == m_9236_()
                && target.m_20280_(this) < RANGE * RANGE) {
            Vec3 to = target.m_20182_().m_82520_(0.0, target.m_20206_() / 2.0, 0.0).m_82546_(m_20182_());
            double len = to.m_82553_();
            // A target 2.0 blocks away gives a step scaled by 0.4/2.0, so a 0.4-block move; within
            // 0.4 blocks the whole remaining offset is taken in one step.
            Vec3 step = len <= SPEED ? to : to.m_82490_(SPEED / len);
            m_20256_(step);
            m_146884_(m_20182_().m_82549_(step));
            return;
        }
        super.baseTick();
    }
}
