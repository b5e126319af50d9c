package com.prirevo.exthaum.golemancy.seals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/** Every seal placed in one level, by seal position and by chunk, persisted as SavedData. */
public final class SealsLevelData extends SavedData {

    public static final String NAME = "exthaum_seals";

    /**
     * LinkedHashMap keeps save order and all() order stable across calls.
     */
    private final Map<SealPos, SealEntity> seals = new LinkedHashMap<>();
    // Keyed by the packed chunk of the seal's block (x >> 4, z >> 4), the same key ChunkPos packs.
    private final Map<Long, List<SealEntity>> byChunk = new HashMap<>();
    // Seals in the save whose type no longer exists; they are not kept.
    private int droppedOnLoad;

    public static SealsLevelData get(ServerLevel level) {
        return level.m_8895_().m_164861_(SealsLevelData::load, SealsLevelData::new, NAME);
    }

    /** False when that face already holds a seal. */
    public boolean add(SealEntity se) {
        // One seal per block face; the same block can hold a different seal on each face.
        if (seals.containsKey(se.getSealPos())) return false;
        put(se);
        m_77762_();
        return true;
    }

    private void put(SealEntity se) {
        seals.put(se.getSealPos(), se);
        byChunk.computeIfAbsent(chunkKey(se.getSealPos().pos()), k -> new ArrayList<>()).add(se);
    }

    /** The removed seal, or null when nothing sat there. */
    public SealEntity remove(SealPos pos) {
        SealEntity se = seals.remove(pos);
        if (se == null) return null;
        List<SealEntity> inChunk = byChunk.get(chunkKey(pos.pos()));
        // seals and byChunk change together only through put and remove, so this chunk list exists
        // whenever the seal did.
        inChunk.remove(se);
        // Empty lists are dropped, so byChunk holds only chunks that contain seals.
        if (inChunk.isEmpty()) byChunk.remove(chunkKey(pos.pos()));
        m_77762_();
        return se;
    }

    public SealEntity get(SealPos pos) {
        return seals.get(pos);
    }

    public int size() {
        return seals.size();
    }

    /** A snapshot, safe to walk while seals are added or removed. */
    public List<SealEntity> all() {
        return new ArrayList<>(seals.values());
    }

    public int droppedOnLoad() {
        return droppedOnLoad;
    }

    /** Seals whose block lies within radius blocks of pos. */
    public List<SealEntity> sealsInRange(BlockPos pos, int radius) {
        List<SealEntity> out = new ArrayList<>();
        for (SealEntity se : seals.values()) {
            // Compares squared distances, so radius 4 admits a squared distance up to 16. The
            // double cast keeps radius * radius from overflowing int.
            if (se.getSealPos().pos().m_123331_(pos) <= (double) radius * radius) out.add(se);
        }
        return out;
    }

    public List<SealEntity> sealsInChunk(ChunkPos chunk) {
        // A copy, so callers may add or remove seals while walking it.
        return new ArrayList<>(byChunk.getOrDefault(chunk.m_45588_(), List.of()));
    }

    private static long chunkKey(BlockPos pos) {
        // The shift rounds toward negative infinity: block x -1 gives chunk -1, where dividing by
        // 16 would give 0.
        return ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public static SealsLevelData load(CompoundTag tag) {
        SealsLevelData data = new SealsLevelData();
        ListTag list = tag.m_128437_("seals", 10);
        for (int i = 0; i < list.size(); i++) {
            SealEntity se = SealEntity.load(list.m_128728_(i));
            // Unloadable seals are counted but not kept, so the next save leaves them out for
            // good.
            if (se == null) data.droppedOnLoad++;
            else data.put(se);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (SealEntity se : seals.values()) list.add(se.save());
        tag.m_128365_("seals", list);
        return tag;
    }
}
