package com.prirevo.exthaum.aura;

import com.prirevo.exthaum.ThaumMod;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Drives the aura simulation: a slow main pass + frequent rift-consumer pass. */
public final class AuraTick {
    private AuraTick() {}

    private static final int[] DX = {1, -1, 0, 0};
    private static final int[] DZ = {0, 0, 1, -1};

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;
        AuraConfig cfg = AuraConfig.get();
        if (!cfg.enabled) return;

        int tick = server.m_129921_();
        // A tick is a main pass when it is a multiple of tickInterval; with interval 20 that is
        // ticks 0, 20, 40.
        boolean doPass = tick % cfg.tickInterval == 0;
        // Offset the consumer so the two passes don't land on the same tick.
        boolean doConsume = tick % cfg.riftConsumerInterval == cfg.riftConsumerInterval / 2;
        if (!doPass && !doConsume) return;

        // Both passes run on every level.
        for (ServerLevel level : server.m_129785_()) {
            if (doPass) pass(level, cfg);
            if (doConsume) consumeRiftTriggers(level, cfg);
        }
    }

    /** One aura pass on this level. */
    private static void pass(ServerLevel level, AuraConfig cfg) {
        AuraLevelData data = AuraLevelData.get(level);
        double phaseMax = AuraApi.phaseMax(level, cfg);
        double phaseVis = AuraApi.phaseVis(level, cfg);
        double phaseFlux = AuraApi.phaseFlux(level, cfg);

        // Make sure the chunks around each player have aura entries.
        warmAroundPlayers(level, data, cfg);

        int size = data.size();
        if (size == 0) return;
        RandomSource rand = level.m_213780_();

        // At most chunksPerPass entries are visited per pass; the cursor carries the round-robin
        // position to the next pass so every entry is reached over several passes.
        int n = Math.min(cfg.chunksPerPass, size);
        int cursor = data.passCursor();
        // The entry count can shrink between passes, so a stale cursor past the end restarts at
        // zero.
        if (cursor >= size) cursor = 0;

        boolean dirty = false;
        for (int i = 0; i < n; i++) {
            // Indices wrap modulo size, so with size 5, cursor 3 and n 4 the keys visited are at
            // 3, 4, 0, 1.
            long key = data.keyAt((cursor + i) % size);
            if (processChunk(data, cfg, key, phaseMax, phaseVis, phaseFlux, rand)) dirty = true;
        }
        // Stores where the next pass resumes; cursor 3 plus n 4 over size 5 gives 2.
        data.passCursor((cursor + n) % size);
        // Only marks the level data changed when at least one chunk changed, to avoid needless
        // saves.
        if (dirty) data.m_77762_();
    }

    private static void warmAroundPlayers(ServerLevel level, AuraLevelData data, AuraConfig cfg) {
        int r = cfg.activeRadiusChunks;
        // A radius of zero or less warms no chunks.
        if (r <= 0) return;
        List<ServerPlayer> players = level.m_6907_();
        if (players.isEmpty()) return;
        for (ServerPlayer p : players) {
            ChunkPos at = p.m_146902_();
            // Covers a square of (2r+1) by (2r+1) chunks; r = 2 gives 25 chunks per player.
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    data.ensure(level, new ChunkPos(at.f_45578_ + dx, at.f_45579_ + dz), cfg);
                }
            }
        }
    }

    /** One eco cycle on a single chunk. Returns true if anything changed. */
    private static boolean processChunk(AuraLevelData data, AuraConfig cfg, long key,
                                        double phaseMax, double phaseVis, double phaseFlux,
                                        RandomSource rand) {
        AuraLevelData.Entry e = data.peek(key);
        if (e == null) return false;
        ChunkPos cp = new ChunkPos(key);
        // The chunk's capacity for vis plus flux is its base scaled by the level's phase factor.
        double cap = e.base * phaseMax;
        double vis = e.vis, flux = e.flux;
        boolean changed = false;

        // (1) Push vis toward the neighbour with the least vis that still has room (gradient < ratio).
        //     Also pick the neighbour with the LEAST flux for slop migration.
        int[] dirs = {0, 1, 2, 3};
        // Fisher-Yates shuffle of the four directions, so when neighbours tie on vis or flux the
        // first one seen is random.
        for (int i = 3; i > 0; i--) { // small shuffle so equal-value pulls are unbiased
            int j = rand.m_188503_(i + 1);
            int t = dirs[i]; dirs[i] = dirs[j]; dirs[j] = t;
        }
        AuraLevelData.Entry loVis = null, loFlux = null;
        double loVisVal = Double.MAX_VALUE, loFluxVal = Double.MAX_VALUE;
        for (int d = 0; d < 4; d++) {
            int i = dirs[d];
            ChunkPos np = new ChunkPos(cp.f_45578_ + DX[i], cp.f_45579_ + DZ[i]);
            AuraLevelData.Entry nb = data.peek(np.m_45588_()); // no entry -> skipped
            if (nb == null) continue;
            if ((loVis == null || loVisVal > nb.vis)
                    && nb.vis + nb.flux < nb.base * phaseMax) { loVis = nb; loVisVal = nb.vis; }
            if (loFlux == null || loFluxVal > nb.flux) { loFlux = nb; loFluxVal = nb.flux; }
        }
        // Vis moves only when the neighbour holds less and the ratio is under visGradientRatio;
        // with vis 10 and ratio 0.5, a neighbour needs under 5.
        if (loVis != null && loVisVal < vis && (loVisVal / vis) < cfg.visGradientRatio) {
            // The amount is capped by transferPerPass; with vis 10, neighbour 2 and cap 3, three
            // units move.
            double amt = Math.min(vis - loVisVal, cfg.transferPerPass);
            vis -= amt;
            loVis.vis = (float) (loVisVal + amt);
            changed = true;
        }

        // (2) Move flux down the slope once it is above the floor (absolute floor or base/divisor).
        double fluxFloor = Math.max(cfg.fluxFloorAbsolute, e.base / cfg.fluxFloorBaseDivisor);
        // Flux spreads only above the floor and only to a neighbour below flux divided by
        // fluxGradientDivisor; with flux 12 and divisor 3 the neighbour must hold under 4.
        if (loFlux != null && flux > fluxFloor && loFluxVal < flux / cfg.fluxGradientDivisor) {
            double amt = Math.min(flux - loFluxVal, cfg.transferPerPass);
            flux -= amt;
            loFlux.flux = (float) (loFluxVal + amt);
            changed = true;
        }

        // (3) Total mismatch -> replenish vis; surplus -> vis becomes flux (pollutes).
        if (cap > 0) {
            if (vis + flux < cap) {
                // Refill never exceeds the gap to capacity: cap 10, vis 4, flux 3 and phaseVis 5
                // add 3.
                vis += Math.min(cap - (vis + flux), phaseVis);
                changed = true;
            } else if (vis > cap * cfg.overchargeRatio && rand.m_188501_() < cfg.sourChance) {
                flux += phaseFlux;
                vis -= phaseFlux;
                changed = true;
            } else if (cfg.faithfulDeadRotBranch && vis <= cap * cfg.depletedRatio && vis >= flux
                    && rand.m_188501_() < cfg.sourChance) {
                // dead-rot: depleted chunk with vis still at least flux -> gains flux
                flux += phaseFlux;
                changed = true;
            }
        }
        // opt-in extra rot for depleted chunks
        if (cap > 0 && cfg.depletedChunksRot && vis <= cap * cfg.depletedRatio
                && rand.m_188501_() < cfg.sourChance) { flux += phaseFlux; changed = true; }

        if (changed) {
            // Values are clamped at zero only when written back; the local vis and flux may have
            // gone negative.
            e.vis = AuraLevelData.Entry.floorAtZero((float) vis);
            e.flux = AuraLevelData.Entry.floorAtZero((float) flux);
        }

        // (4) Above the rift threshold, arm a rift trigger with a chance growing with flux.
        if (flux > cap * cfg.riftThresholdRatio && rand.m_188500_() < flux / cfg.riftProbabilityDivisor) {
            data.armRiftTrigger(key, cfg);
        }
        return changed;
    }

    /** Drain pending rift triggers and open rifts through the AuraApi rift spawner. */
    private static void consumeRiftTriggers(ServerLevel level, AuraConfig cfg) {
        AuraLevelData data = AuraLevelData.get(level);
        List<Long> triggers = data.drainRiftTriggers();
        if (triggers.isEmpty()) return;
        double phaseMax = AuraApi.phaseMax(level, cfg);
        AuraApi.RiftSpawner spawner = AuraApi.riftSpawner();
        for (long key : triggers) {
            AuraLevelData.Entry e = data.peek(key);
            // Triggers for chunks whose entry has since gone are skipped.
            if (e == null) continue;
            ChunkPos cp = new ChunkPos(key);
            // A failure for one chunk is logged and the rest of the drained triggers are still
            // processed.
            try {
                spawner.openRift(level, cp, e.flux, (float) (e.base * phaseMax));
            } catch (Exception ex) {
                ThaumMod.LOGGER.error("[THAUM/AURA] rift spawner threw for {} chunk {},{}: {}",
                        level.m_46472_().m_135782_(), cp.f_45578_, cp.f_45579_, ex.toString());
            }
        }
    }
}
