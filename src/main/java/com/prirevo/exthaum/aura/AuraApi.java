package com.prirevo.exthaum.aura;

import com.prirevo.exthaum.ThaumMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Public query/mutate API for chunk aura.
 *
 * <p>Reads return 0 (not an exception) for untracked chunks and while the
 * engine is disabled; writes no-op in the same cases. Values are kept
 * non-negative by the write methods.
 */
public final class AuraApi {

    private AuraApi() {
    }

    /** True if the aura config is enabled. */
    public static boolean isEngineEnabled() {
        return AuraConfig.get().enabled;
    }

    /** True if this chunk is tracked and the engine is enabled. */
    public static boolean hasAura(ServerLevel level, BlockPos pos) {
        return entry(level, pos) != null;
    }

    /** Current flux; 0 for unknown chunks or when disabled. */
    public static float flux(ServerLevel level, BlockPos pos) {
        AuraLevelData.Entry e = entry(level, pos);
        return e == null ? 0F : e.flux;
    }

    /** Current vis; 0 for unknown chunks or when disabled. */
    public static float vis(ServerLevel level, BlockPos pos) {
        AuraLevelData.Entry e = entry(level, pos);
        return e == null ? 0F : e.vis;
    }

    /** Chunk base; 0 for unknown chunks or when disabled. */
    public static float base(ServerLevel level, BlockPos pos) {
        AuraLevelData.Entry e = entry(level, pos);
        return e == null ? 0F : e.base;
    }

    /**
     * Current cap: base times the moon-phase max multiplier from
     * {@code max_table}. 0 for unknown chunks or when disabled.
     */
    public static float cap(ServerLevel level, BlockPos pos) {
        AuraLevelData.Entry e = entry(level, pos);
        if (e == null) return 0F;
        AuraConfig cfg = AuraConfig.get();
        // Example with default tables: base 100 at phase 4 gives 100 * (1 - 0.15) = 85; at phase 0
        // it gives 115.
        return (float) (e.base * phaseMax(level, cfg));
    }

    /**
     * Flux saturation: {@code flux / base}. Returns 0 for unknown chunks,
     * non-positive base (division guard), and when disabled. Not clamped;
     * see {@link #fluxDial} for the clamped form.
     */
    public static float fluxSaturation(ServerLevel level, BlockPos pos) {
        AuraLevelData.Entry e = entry(level, pos);
        // Negative saturation cannot occur through the write methods here, but fluxDial still
        // clamps the low end.
        return e == null || e.base <= 0F ? 0F : e.flux / e.base;
    }

    /** {@link #fluxSaturation}, clamped to [0,1]. */
    public static float fluxDial(ServerLevel level, BlockPos pos) {
        float s = fluxSaturation(level, pos);
        return s < 0F ? 0F : Math.min(1F, s);
    }

    /**
     * True if this chunk's flux exceeds {@code rift_threshold_ratio} of its
     * current cap (same {@code phaseMax} as {@link #cap}). False for unknown
     * chunks and when disabled.
     */
    public static boolean overRiftThreshold(ServerLevel level, BlockPos pos) {
        // Config is read before the entry so threshold and phase come from the same snapshot.
        AuraConfig cfg = AuraConfig.get();
        AuraLevelData.Entry e = entry(level, pos);
        if (e == null) return false;
        double cap = e.base * phaseMax(level, cfg);
        // Example: base 100, phase 0, ratio 0.75 gives cap 115 and threshold 86.25; flux must be
        // strictly above it.
        return e.flux > cap * cfg.riftThresholdRatio;
    }

    /**
     * Adds flux to a chunk, floored at zero. Negative amounts are ignored;
     * no-op for unknown chunks and when disabled.
     */
    public static void addFlux(ServerLevel level, BlockPos pos, float amount) {
        // Unlike addVis, negative amounts are rejected outright, so flux can only fall through
        // drainFlux.
        if (amount < 0F) return;
        AuraLevelData.Entry e = entry(level, pos);
        if (e == null) return;
        // The result is floored at zero, and the data is marked dirty so the change is saved.
        e.flux = AuraLevelData.Entry.floorAtZero(e.flux + amount);
        AuraLevelData.get(level).m_77762_();
    }

    /** Adds vis to a chunk, floored at zero; no-ops for unknown chunks and when disabled. */
    public static void addVis(ServerLevel level, BlockPos pos, float amount) {
        // Negative amounts are allowed here and act as a drain floored at zero.
        AuraLevelData.Entry e = entry(level, pos);
        if (e == null) return;
        e.vis = AuraLevelData.Entry.floorAtZero(e.vis + amount);
        AuraLevelData.get(level).m_77762_();
    }

    /**
     * Drains up to {@code amount} flux and returns the amount actually taken.
     * Returns 0 for unknown chunks, non-positive amounts, and when disabled.
     */
    public static float drainFlux(ServerLevel level, BlockPos pos, float amount) {
        AuraLevelData.Entry e = entry(level, pos);
        if (e == null || amount <= 0F) return 0F;
        // Taking the smaller of stored and requested means flux never goes below zero; e.g. flux 3
        // and amount 5 returns 3.
        float taken = Math.min(e.flux, amount);
        e.flux -= taken;
        AuraLevelData.get(level).m_77762_();
        return taken;
    }

    /** Drains vis directly; same contract as {@link #drainFlux} on the vis axis. */
    public static float drainVis(ServerLevel level, BlockPos pos, float amount) {
        AuraLevelData.Entry e = entry(level, pos);
        if (e == null || amount <= 0F) return 0F;
        float taken = Math.min(e.vis, amount);
        e.vis -= taken;
        AuraLevelData.get(level).m_77762_();
        return taken;
    }

    /** Cap multiplier for the current moon phase: {@code 1 + max_table[phase]}. */
    public static double phaseMax(Level level, AuraConfig cfg) {
        // Example: phase 3 with the default maxTable gives 1 + (-0.05) = 0.95.
        return 1.0 + cfg.maxTable[moonPhase(level, cfg)];
    }

    /** Vis modifier for the current moon phase: {@code phase_table[phase]}. */
    public static double phaseVis(Level level, AuraConfig cfg) {
        return cfg.phaseTable[moonPhase(level, cfg)];
    }

    /** Flux modifier for the current moon phase: {@code phase_flux_base - phaseVis}. */
    public static double phaseFlux(Level level, AuraConfig cfg) {
        // With defaults, phase 0 gives 0.25 - 0.25 = 0 and phase 4 gives 0.25, so flux is
        // strongest when vis is weakest.
        return cfg.phaseFluxBase - phaseVis(level, cfg);
    }

    /**
     * The level's moon phase mapped into the phase table's range, using a
     * non-negative modulo so the table index is never out of bounds.
     */
    public static int moonPhase(Level level, AuraConfig cfg) {
        // Java's % keeps the sign of the dividend, so adding the length and taking % again maps a
        // negative remainder into 0..length-1, e.g. -3 % 8 = -3, and (-3 + 8) % 8 = 5.
        int p = level.m_46941_() % cfg.phaseTable.length;
        return (p + cfg.phaseTable.length) % cfg.phaseTable.length;
    }

    // ===== rift spawner seam =====
    //
    // Whatever actually spawns a rift registers here; the default just logs at
    // DEBUG so an unregistered world is visibly inert.

    /** Called for a consumed rift trigger with the chunk's flux and cap. */
    @FunctionalInterface
    public interface RiftSpawner {
        void openRift(ServerLevel level, ChunkPos chunk, float flux, float cap);
    }

    /**
     * Volatile so a spawner set from one thread is seen by the server thread; the default only
     * logs, so triggers are consumed but have no effect.
     */
    private static volatile RiftSpawner riftSpawner = (level, chunk, flux, cap) ->
            ThaumMod.LOGGER.debug("[THAUM/AURA] rift trigger consumed with no spawner registered: "
                            + "{} chunk {},{} flux={} cap={}",
                    level.m_46472_().m_135782_(), chunk.f_45578_, chunk.f_45579_, flux, cap);

    /** Replaces the rift spawner. Passing null is ignored. */
    public static void setRiftSpawner(RiftSpawner spawner) {
        // A null spawner is ignored so riftSpawner() never returns null.
        if (spawner != null) riftSpawner = spawner;
    }

    static RiftSpawner riftSpawner() {
        return riftSpawner;
    }

    /**
     * State lookup gated on the master enable flag. Uses {@code peek}, so a
     * read of an untracked chunk does not create an entry.
     */
    private static AuraLevelData.Entry entry(ServerLevel level, BlockPos pos) {
        // The config enabled flag is checked on every lookup, so a reload that disables the engine
        // takes effect on the next call.
        if (level == null || pos == null) return null;
        if (!AuraConfig.get().enabled) return null;
        return AuraLevelData.get(level).peek(new ChunkPos(pos));
    }
}
