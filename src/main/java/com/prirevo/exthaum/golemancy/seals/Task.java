package com.prirevo.exthaum.golemancy.seals;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

/**
 * One job a seal posts for golems: a block or an entity to deal with. It lives {@link #LIFESPAN}
 * sweeps unless a golem completes it first; a golem reserves it while working it.
 */
public class Task {
    /**
     * Counted in calls to age, not in game ticks.
     */
    public static final int LIFESPAN = 300;

    private final SealPos sealPos;
    @Nullable private final BlockPos pos;
    @Nullable private final Entity entity;
    private int lifespan = LIFESPAN;
    @Nullable private UUID golemUUID;
    private boolean suspended;
    private boolean completed;

    public Task(SealPos sealPos, BlockPos pos) {
        this(sealPos, pos, null);
    }

    public Task(SealPos sealPos, Entity entity) {
        this(sealPos, null, entity);
    }

    private Task(SealPos sealPos, @Nullable BlockPos pos, @Nullable Entity entity) {
        this.sealPos = sealPos;
        this.pos = pos;
        this.entity = entity;
    }

    public SealPos getSealPos() {
        return sealPos;
    }

    /** The block, or where the entity stands now. */
    public BlockPos getPos() {
        // For an entity target, this follows the entity and changes as it moves.
        return entity != null ? entity.m_20183_() : pos;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    /** Same seal and same block or entity. */
    public boolean sameTarget(Task o) {
        // Entities compare by identity and blocks by value. A block task never matches an entity
        // task.
        return sealPos.equals(o.sealPos) && (entity != null ? entity == o.entity : pos.equals(o.pos));
    }

    public int getLifespan() {
        return lifespan;
    }

    /** One sweep older; true once it has expired. */
    boolean age() {
        // Pre-decrement, so a fresh task expires on its 300th call.
        return --lifespan <= 0;
    }

    @Nullable
    public UUID getGolemUUID() {
        return golemUUID;
    }

    public boolean isReserved() {
        return golemUUID != null;
    }

    public void reserve(@Nullable UUID golem) {
        // Passing null releases the reservation.
        golemUUID = golem;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public String toString() {
        return "Task[" + (entity != null ? entity : pos.m_123344_()) + " for " + sealPos.pos().m_123344_() + " "
                + sealPos.face() + " life=" + lifespan + (isReserved() ? " reserved" : "") + "]";
    }
}
