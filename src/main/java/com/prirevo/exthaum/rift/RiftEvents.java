package com.prirevo.exthaum.rift;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.entity.TaintSeedEntity;
import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.taint.TaintSeedRegistry;
import com.prirevo.exthaum.warp.WarpData;
import com.prirevo.exthaum.warp.WarpType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;

/**
 * The rift's weighted random-event table and its collapse burst.
 *
 * <p>Weighted table:
 * <ul>
 *   <li>{@code (0,50)} incursion, cost {@code +5}, through the payload.</li>
 *   <li>{@code (1,10)} taint seed, cost {@code 0}; not allowed near a taint seed. On success the rift
 *       pours half its size into the aura as flux and is removed.</li>
 *   <li>{@code (2,20)} vis exhaust, cost {@code +10}.</li>
 *   <li>{@code (3,20)} flux cast at the nearest player in range, cost {@code +10}; never counts as
 *       fired.</li>
 *   <li>{@code (4,1)} collapse: flips the rift to collapsing.</li>
 * </ul>
 */
public final class RiftEvents
{
    private RiftEvents() {}

    private record Row(int event, int weight, int cost, boolean nearTaintAllowed) {}

    /** Event id, weight, stability cost when the event takes effect, and whether it may fire near a taint seed. */
    private static final Row[] TABLE =
    {
        new Row(0, 50,  5, true),
        new Row(1, 10,  0, false),
        new Row(2, 20, 10, true),
        new Row(3, 20, 10, true),
        new Row(4,  1,  0, true)
    };

    /**
     * Computed once from TABLE, so 101 with the weights shown; a new row changes the odds of every
     * other row.
     */
    private static final int TOTAL_WEIGHT = java.util.Arrays.stream(TABLE).mapToInt(Row::weight).sum();

    // ===== The payload seam =====

    private static volatile RiftPayloads payloads = new RiftPayloads() {};

    public static void setPayloads(RiftPayloads p)
    {
        // A null is ignored, so the seam always keeps some payload set.
        if (p != null) payloads = p;
    }

    public static RiftPayloads payloads()
    {
        return payloads;
    }

    /**
     * Discharge one event at the rift's position. Rolls the weighted table; a row not allowed near a taint
     * seed is skipped there. The row's stability cost is added only when the event actually took effect.
     */
    public static void execute(ServerLevel level, FluxRiftEntity rift)
    {
        RiftConfig cfg = RiftConfig.get();

        // Roll is 0..TOTAL_WEIGHT-1, then walked through the rows; with 101, rolls 0-49 give event
        // 0 and 100 gives event 4.
        int roll = level.f_46441_.m_188503_(TOTAL_WEIGHT);
        // Fallback used only if the walk never breaks, which the exact total rules out.
        Row row = TABLE[TABLE.length - 1];
        for (Row r : TABLE)
        {
            if (roll < r.weight())
            {
                row = r;
                break;
            }
            roll -= r.weight();
        }

        // A blocked row uses up this discharge and does not reroll.
        if (!row.nearTaintAllowed() && TaintSeedRegistry.isNearTaintSeed(level, rift.m_20183_()))
        {
            return;
        }

        boolean fired;
        switch (row.event())
        {
            case 0 -> fired = payloads.spawnIncursion(level, rift);
            case 1 -> fired = eventTaintSeed(level, rift);
            case 2 -> fired = eventVisExhaust(level, rift, cfg);
            // Counts as not fired whatever castFluxAt returns, so event 3 never costs stability.
            case 3 -> { eventFluxCast(level, rift, cfg); fired = false; }
            case 4 -> { rift.setCollapsing(true); fired = false; } // cost 0 either way
            default -> fired = false;
        }

        // An event with no effect must not change stability
        if (fired && !rift.m_213877_())
        {
            rift.riftStability(rift.riftStability() + row.cost());
        }
    }

    /**
     * Spawns a taint seed near the rift. Once the seed is in the world, the rift pours half its size into
     * the aura as flux and is removed.
     */
    private static boolean eventTaintSeed(ServerLevel level, FluxRiftEntity rift)
    {
        TaintSeedEntity seed = ThaumEntities.TAINT_SEED.get().m_20615_(level);
        // Creation can fail; the rift then stays and nothing is charged.
        if (seed == null) return false;

        // Gaussian offset around the rift, centred on the block horizontally
        double posX = Math.floor(rift.m_20185_() + level.f_46441_.m_188583_() * 5.0) + 0.5;
        double posY = Math.floor(rift.m_20186_() + level.f_46441_.m_188583_() * 5.0);
        double posZ = Math.floor(rift.m_20189_() + level.f_46441_.m_188583_() * 5.0) + 0.5;
        seed.m_7678_(posX, posY, posZ, level.f_46441_.m_188503_(360), 0.0F);
        seed.m_6518_(level, level.m_6436_(seed.m_20183_()), MobSpawnType.EVENT, null, null);
        if (!level.m_7967_(seed)) return false;

        // Flux and removal only follow a seed that actually joined the world.
        AuraApi.addFlux(level, rift.m_20183_(), rift.riftSize() / 2.0F);
        rift.m_146870_();
        return true;
    }

    /** Warns players within {@code eventRadius} and hands every living entity there to the vis-exhaust payload. */
    private static boolean eventVisExhaust(ServerLevel level, FluxRiftEntity rift, RiftConfig cfg)
    {
        java.util.List<net.minecraft.world.entity.LivingEntity> targets = level.m_45976_(
            net.minecraft.world.entity.LivingEntity.class, rift.m_20191_().m_82400_(cfg.eventRadius));
        // Nobody in range means no effect and no stability cost.
        if (targets.isEmpty()) return false;

        for (net.minecraft.world.entity.LivingEntity e : targets)
        {
            if (e instanceof net.minecraft.server.level.ServerPlayer p)
            {
                p.m_5661_(Component.m_237115_("exthaum.rift.event.exhaust")
                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), true);
            }
        }
        return payloads.applyVisExhaust(level, rift, targets);
    }

    /** Casts flux at the nearest player within {@code eventRadius} who is neither spectator nor creative. */
    private static void eventFluxCast(ServerLevel level, FluxRiftEntity rift, RiftConfig cfg)
    {
        net.minecraft.server.level.ServerPlayer nearest = null;
        // Compared with squared distance, so the radius is squared too; a player exactly on the
        // edge is left out.
        double best = cfg.eventRadius * cfg.eventRadius;
        for (net.minecraft.server.level.ServerPlayer p : level.m_6907_())
        {
            if (p.m_5833_() || p.m_7500_()) continue;
            double d = p.m_20280_(rift);
            if (d < best)
            {
                best = d;
                nearest = p;
            }
        }
        if (nearest != null)
        {
            payloads.castFluxAt(level, rift, nearest);
        }
    }

    /**
     * Finishes a collapse: drops loot scaled by the square root of the rift's max size, hits living
     * entities nearby with a burst whose kind depends on the stability tier and whose strength falls off
     * with distance, then removes the rift.
     */
    public static void completeCollapse(ServerLevel level, FluxRiftEntity rift)
    {
        RiftConfig cfg = RiftConfig.get();
        // Floor of the square root: maxSize 100 gives 10 seeds, 3 gives 1, 0 gives none.
        int loot = (int) Math.sqrt(Math.max(0, rift.maxSize()));
        if (cfg.dropVoidSeeds && loot > 0)
        {
            // Chance is loot in pearlChanceOutOf: 10 seeds out of 100 is 10%; loot at or above the
            // bound makes it certain.
            boolean pearl = level.f_46441_.m_188503_(cfg.pearlChanceOutOf) < loot;
            payloads.dropCollapseLoot(level, rift, loot, pearl);
        }

        // Gathered first, so effects applied in the loop cannot alter the list being walked.
        List<LivingEntity> affected = new ArrayList<>();
        for (Entity e : level.m_45933_(rift, rift.m_20191_().m_82400_(cfg.burstGatherRadius)))
        {
            if (e instanceof LivingEntity le && le.m_6084_()) affected.add(le);
        }

        for (LivingEntity e : affected)
        {
            double d = cfg.burstFalloffUsesSquaredDistance ? e.m_20280_(rift) : e.m_20270_(rift);
            // Example with squared distance and divisor 32: 4 blocks away gives d=16 and falloff
            // 0.5.
            double falloff = 1.0 - d / cfg.burstFalloffDivisor;
            if (falloff <= 0.0) continue;

            switch (rift.stability())
            {
                case VERY_UNSTABLE ->
                {
                    int secs = (int) (falloff * cfg.burstFluxTaintSeconds);
                    if (secs > 0) payloads.applyFluxTaint(level, e, secs);
                }
                case UNSTABLE ->
                {
                    int secs = (int) (falloff * cfg.burstWeaknessSeconds);
                    // Seconds times 20 gives ticks.
                    if (secs > 0) e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, secs * 20, 0));
                }
                case STABLE ->
                {
                    if (e instanceof ServerPlayer p)
                    {
                        int amount = (int) (falloff * cfg.burstWarpPoints);
                        if (amount > 0)
                        {
                            // Warp is added to both pools for the same amount.
                            WarpData.add(p, amount, WarpType.NORMAL);
                            WarpData.add(p, amount, WarpType.TEMPORARY);
                        }
                    }
                }
                default ->
                {
                }
            }
        }

        ThaumMod.LOGGER.debug("[THAUM/RIFT] collapsed at {} maxSize={} tier={} affected={}",
            rift.m_20183_(), rift.maxSize(), rift.stability(), affected.size());
        // Removed last, since the burst above measures distances from the rift.
        rift.m_146870_();
    }
}
