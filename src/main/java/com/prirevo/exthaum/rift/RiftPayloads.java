package com.prirevo.exthaum.rift;

import com.prirevo.exthaum.ThaumMod;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * The payload seam the rift's random events and collapse call through. Real payloads are registered via
 * {@link RiftEvents#setPayloads(RiftPayloads)}.
 *
 * All defaults only log; the boolean ones return {@code false}, so the event changes no stability.
 */
public interface RiftPayloads
{
    /**
     * Spawn the incursion around the rift.
     *
     * @return true if anything spawned (the caller then applies the stability change)
     */
    default boolean spawnIncursion(ServerLevel level, FluxRiftEntity rift)
    {
        ThaumMod.LOGGER.debug("[THAUM/RIFT] event 0 (incursion) fired with no payload registered "
            + "at {}", rift.m_20183_());
        // False stands for "no effect", so the event is charged no stability.
        return false;
    }

    /**
     * Sap vis from the living entities near the rift.
     *
     * @return true if anything was actually drained
     */
    default boolean applyVisExhaust(ServerLevel level, FluxRiftEntity rift, List<LivingEntity> targets)
    {
        ThaumMod.LOGGER.debug("[THAUM/RIFT] event 2 (vis exhaust) fired with no payload registered, {} targets",
            targets.size());
        // Returning true is what charges this event's stability cost.
        return false;
    }

    /**
     * Cast a flux spell at the given player.
     *
     * @return true if an effect actually landed
     */
    default boolean castFluxAt(ServerLevel level, FluxRiftEntity rift, ServerPlayer target)
    {
        ThaumMod.LOGGER.debug("[THAUM/RIFT] event 3 (flux cast) fired with no payload registered, target {}",
            target.m_36316_().getName());
        // The return value is ignored by the caller.
        return false;
    }

    /**
     * Impose the collapse-burst flux taint on an affected living thing for {@code seconds}, already scaled
     * by distance.
     */
    default void applyFluxTaint(ServerLevel level, LivingEntity target, int seconds)
    {
        ThaumMod.LOGGER.debug("[THAUM/RIFT] collapse burst (flux taint, {}s) with no payload registered", seconds);
    }

    /**
     * Yield the rift's collapse loot: void seeds, plus a primordial pearl when {@code pearl} is set. The
     * default drops nothing but logs the would-be yield.
     */
    default void dropCollapseLoot(ServerLevel level, FluxRiftEntity rift, int voidSeeds, boolean pearl)
    {
        ThaumMod.LOGGER.debug("[THAUM/RIFT] collapse would drop {} void seed(s){} \u2014 no payload registered",
            voidSeeds, pearl ? " and a primordial pearl" : "");
    }
}
