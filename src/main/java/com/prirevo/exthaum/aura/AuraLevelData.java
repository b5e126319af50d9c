package com.prirevo.exthaum.aura;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.saveddata.SavedData;

// The per-dimension aura field: one Entry per chunk, keyed by the packed chunk position and
// persisted as SavedData.
public final class AuraLevelData extends SavedData {

    public static final String NAME = "exthaum_aura";
    private static final int SCHEMA = 1;

    // `base` is frozen at generation; the cap is derived from it and never stored.
    public static final class Entry {
        public float base, vis, flux;

        Entry(float base, float vis, float flux) {
            this.base = base;
            this.vis = vis;
            this.flux = flux;
        }

        // Clamps negative values to zero.
        static float floorAtZero(float f) {
            return f < 0f ? 0f : f;
        }
    }

    // Entries are only ever appended to `order`, so the pass cursor is a stable index into it.
    private final Map<Long, Entry> entries = new HashMap<>();
    /**
     * Holds one copy of each key in insertion order, in step with entries; both are added to
     * together in ensure() and load().
     */
    private final List<Long> order = new ArrayList<>();

    // Chunks with a pending rift trigger. Not persisted; bounded by maxPendingRiftTriggers.
    private final transient Deque<Long> pendingRiftTriggers = new ArrayDeque<>();

    // The order[] index the next pass resumes from. Not persisted, so a restart resumes from 0.
    private transient int passCursor;

    public static AuraLevelData get(ServerLevel level) {
        // Loads from disk on first use in a level, or creates an empty field, and caches the
        // result under NAME.
        return level.m_8895_().m_164861_(AuraLevelData::load, AuraLevelData::new, NAME);
    }

    // peek never creates an entry.
    public Entry peek(ChunkPos cp) {
        return entries.get(cp.m_45588_());
    }

    public Entry peek(long packed) {
        return entries.get(packed);
    }

    public int size() {
        return entries.size();
    }

    // Returns the chunk's entry, creating it if allowed. May CREATE an entry; returns null when
    // creation is declined.
    public Entry ensure(ServerLevel level, ChunkPos cp, AuraConfig cfg) {
        long key = cp.m_45588_();
        Entry e = entries.get(key);
        // Once an entry exists it is returned even if it would now be refused (cap reached, chunk
        // unloaded, biome blacklisted).
        if (e != null) return e;

        // No new entry once the field is at its cap.
        if (entries.size() >= cfg.maxChunksPerLevel) return null;

        // Never create an entry for a chunk that is not loaded.
        if (!level.m_7232_(cp.f_45578_, cp.f_45579_)) return null;

        // Blacklisted biomes get no entry: a missing entry is a hole in the field, not a zero.
        String selfBiome = biomeIdAt(level, cp);
        // A biome with no registry key yields null here, so it is never treated as blacklisted.
        if (selfBiome != null && cfg.biomeBlacklist.contains(selfBiome)) return null;

        float base = computeBase(level, cp, cfg);
        // vis starts equal to base and flux at 0.
        e = new Entry(base, base, 0f);   // born full, and clean
        entries.put(key, e);
        order.add(key);
        // Marks the data dirty so the new entry gets saved.
        m_77762_();
        return e;
    }

    // base = (center_modifier + sum(4 orthogonal neighbours)) / 5 * ceiling * jitter, clamped
    // to [0, ceiling]. Unloaded neighbours use the default biome modifier.
    private float computeBase(ServerLevel level, ChunkPos cp, AuraConfig cfg) {
        double sum = modifierAt(level, cp, cfg);
        int[] dx = {1, -1, 0, 0}, dz = {0, 0, 1, -1};
        for (int i = 0; i < 4; i++) {
            ChunkPos n = new ChunkPos(cp.f_45578_ + dx[i], cp.f_45579_ + dz[i]);
            // Reading an unloaded neighbour is avoided, which would otherwise load or generate it;
            // the default modifier takes its place.
            sum += level.m_7232_(n.f_45578_, n.f_45579_) ? modifierAt(level, n, cfg) : cfg.defaultBiomeModifier;
        }
        double mod = sum / 5.0;

        // Deterministic per chunk: same world seed + same chunk = same jitter.
        Random r = new Random(level.m_7328_() ^ ((long) cp.f_45578_ << 32) ^ (cp.f_45579_ & 0xFFFFFFFFL));
        // Gaussian with mean 1, so most chunks land close to mod times ceiling; the clamps below
        // handle large draws.
        double jitter = 1.0 + r.nextGaussian() * cfg.baseJitter;

        double base = mod * cfg.auraCeiling * jitter;
        if (base < 0) base = 0;
        if (base > cfg.auraCeiling) base = cfg.auraCeiling;
        return (float) base;
    }

    // Average of the configured modifiers over the biome's tags; tags without a configured
    // modifier are not counted. Falls back to the default when none match.
    private static double modifierAt(ServerLevel level, ChunkPos cp, AuraConfig cfg) {
        Holder<Biome> holder = biomeAt(level, cp);
        if (holder == null) return cfg.defaultBiomeModifier;
        double sum = 0;
        int count = 0;
        for (TagKey<Biome> tag : holder.m_203616_().toList()) {
            Double v = cfg.biomeModifiers.get(tag.f_203868_().toString());
            if (v == null) continue;
            sum += v;
            count++;
        }
        if (count == 0) return cfg.defaultBiomeModifier;
        // Example: tags mapped to 0.8 and 1.2, plus one unmapped tag, average to 1.0.
        return sum / count;
    }

    private static Holder<Biome> biomeAt(ServerLevel level, ChunkPos cp) {
        if (level == null || cp == null) return null;
        return level.m_204166_(new BlockPos(cp.m_45604_() + 8, 50, cp.m_45605_() + 8));
    }

    private static String biomeIdAt(ServerLevel level, ChunkPos cp) {
        BlockPos at = new BlockPos(cp.m_45604_() + 8, 50, cp.m_45605_() + 8);
        Holder<Biome> b = level.m_204166_(at);
        return b.m_203543_().map(k -> k.m_135782_().toString()).orElse(null);
    }

    // ── tickProcess surface ─────────────────────────────────────────────────
    // The packed chunk key at position i of the insertion order.
    public long keyAt(int i) {
        return order.get(i);
    }

    public int passCursor() {
        return passCursor;
    }

    public void passCursor(int c) {
        passCursor = c;
    }

    // Queue a chunk for a rift trigger. Silently drops once the cap is hit, and drops a chunk
    // that is already queued.
    public void armRiftTrigger(long packedChunk, AuraConfig cfg) {
        // The size cap is tested first, so once the queue is full even a new chunk is dropped
        // without notice.
        if (pendingRiftTriggers.size() >= cfg.maxPendingRiftTriggers) return;
        // contains() on a deque scans every item, so this costs linear time in the queue length.
        if (pendingRiftTriggers.contains(packedChunk)) return;
        pendingRiftTriggers.addLast(packedChunk);
    }

    public List<Long> drainRiftTriggers() {
        // Hands back a copy and empties the queue, so every trigger is drained only once.
        if (pendingRiftTriggers.isEmpty()) return List.of();
        List<Long> out = new ArrayList<>(pendingRiftTriggers);
        pendingRiftTriggers.clear();
        return out;
    }

    public int pendingRiftTriggerCount() {
        return pendingRiftTriggers.size();
    }

    // ── schema ──────────────────────────────────────────────────────────────

    private static AuraLevelData load(CompoundTag tag) {
        AuraLevelData data = new AuraLevelData();

        // Type 10 selects compound tags; a missing list loads as an empty field.
        ListTag list = tag.m_128437_("chunks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.m_128728_(i);
            long k = c.m_128454_("k");
            // Only a key not seen before joins the order, so a duplicate key cannot be listed twice.
            if (data.entries.put(k, new Entry(c.m_128457_("b"), c.m_128457_("v"), c.m_128457_("f"))) == null) {
                data.order.add(k);
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // The schema number is written but load() never reads it.
        tag.m_128405_("schema", SCHEMA);
        ListTag list = new ListTag();
        // Writes in HashMap order, not insertion order, so after a reload order can differ from
        // before the save.
        for (Map.Entry<Long, Entry> e : entries.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128356_("k", e.getKey());
            c.m_128350_("b", e.getValue().base);
            c.m_128350_("v", e.getValue().vis);
            c.m_128350_("f", e.getValue().flux);
            list.add(c);
        }
        tag.m_128365_("chunks", list);
        return tag;
    }
}
