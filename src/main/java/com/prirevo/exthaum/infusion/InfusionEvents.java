package com.prirevo.exthaum.infusion;

import com.prirevo.exthaum.entity.TaintEffects;
import com.prirevo.exthaum.warp.WarpData;
import com.prirevo.exthaum.warp.WarpType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * What a botch does, one method per kind the {@link InfusionBotchTable} names. Each acts on the
 * altar or on the players within {@code effect_radius} of it and returns a short label for the
 * botch log.
 */
public final class InfusionEvents {

    private InfusionEvents() {}

    /** Throws the item off one random loaded ring pedestal, unless a mitigator takes the hit. */
    public static String ejectItem(InfusionAltar altar, InfusionConfig cfg, RandomSource r, int kind) {
        List<BlockPos> loaded = new ArrayList<>();
        for (BlockPos p : altar.pedestals()) {
            // A pedestal counts as loaded only when slot 0 holds a non-empty stack.
            if (altar.level().m_7702_(p) instanceof PedestalBlockEntity ped && !ped.m_8020_(0).m_41619_()) loaded.add(p);
        }
        // No loaded pedestal means nothing happens, and the label says so.
        if (loaded.isEmpty()) return "eject (kind " + kind + "): no loaded pedestal";
        BlockPos p = loaded.get(r.m_188503_(loaded.size()));
        // When the mitigator takes the hit, the item stays on its pedestal and only the cost is
        // paid.
        if (altar.tryMitigate(p, cfg.mitigatorCost)) return "eject (kind " + kind + ") at " + p + " mitigated";
        altar.ejectItem(p, kind);
        return "eject (kind " + kind + ") at " + p;
    }

    /** Warp for every player in range: sticky with {@code warp_sticky_chance}, else temporary. */
    public static String warp(InfusionAltar altar, InfusionConfig cfg, RandomSource r) {
        List<Player> players = players(altar, cfg);
        for (Player p : players) {
            // Each player rolls separately, so one botch can give some players sticky warp and
            // others temporary warp.
            if (r.m_188501_() < cfg.warpStickyChance) {
                WarpData.add(p, cfg.warpStickyAmount, WarpType.NORMAL);
            } else {
                WarpData.add(p, cfg.warpTemporaryMin + r.m_188503_(cfg.warpTemporarySpan), WarpType.TEMPORARY);
            }
        }
        return "warp x" + players.size();
    }

    /** Magic damage ({@code zap_damage_min} + span) to one random player in range, or to all of them. */
    public static String zap(InfusionAltar altar, InfusionConfig cfg, RandomSource r, boolean all) {
        // All players, one random player, or an empty list when nobody is in range; the label then
        // reports x0.
        List<Player> targets = pick(players(altar, cfg), r, all);
        ServerLevel level = altar.level();
        for (Player p : targets) {
            p.m_6469_(level.m_269111_().m_269425_(), cfg.zapDamageMin + r.m_188503_(cfg.zapDamageSpan));
        }
        return (all ? "zap all x" : "zap x") + targets.size();
    }

    /** Flux taint and hunger on one random player in range, or on all of them. */
    public static String harm(InfusionAltar altar, InfusionConfig cfg, RandomSource r, boolean all) {
        List<Player> targets = pick(players(altar, cfg), r, all);
        for (Player p : targets) {
            TaintEffects.applyFluxTaint(p, cfg.harmTaintTicks, 0);
            p.m_7292_(new MobEffectInstance(MobEffects.f_19612_, cfg.harmExhaustTicks, 0));
        }
        return (all ? "harm all x" : "harm x") + targets.size();
    }

    /** An explosion at the matrix, {@code explosion_power_min..max}. */
    public static String explode(InfusionAltar altar, InfusionConfig cfg, RandomSource r) {
        // Linear between min and max, e.g. min 2, max 6 and a roll of 0.5 give power 4.0.
        float power = cfg.explosionPowerMin + r.m_188501_() * (cfg.explosionPowerMax - cfg.explosionPowerMin);
        BlockPos p = altar.pos();
        // The 0.5 offsets put the blast at the centre of the matrix block.
        altar.level().m_255391_(null, p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5,
                power, cfg.explosionCausesFire, Level.ExplosionInteraction.BLOCK);
        return String.format("explosion %.2f", power);
    }

    private static List<Player> players(InfusionAltar altar, InfusionConfig cfg) {
        // The range box starts from the matrix's own block, and effectRadius sets how far it
        // reaches.
        return altar.level().m_45976_(Player.class, new AABB(altar.pos()).m_82400_(cfg.effectRadius));
    }

    private static List<Player> pick(List<Player> players, RandomSource r, boolean all) {
        if (all || players.isEmpty()) return players;
        // A one-element list, so the caller's loop is the same for one target as for all.
        return List.of(players.get(r.m_188503_(players.size())));
    }
}
