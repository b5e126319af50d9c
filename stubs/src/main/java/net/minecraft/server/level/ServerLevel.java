// Plain stand-in of net.minecraft.server.level.ServerLevel, written from the mod's calls.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The server's level: it ticks scheduled ticks, random ticks, block entities and entities. */
public class ServerLevel extends Level {
    /** Chunks within this many chunks of a player are loaded. */
    public static final int LOAD_RADIUS = 8;

    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage storage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<Long> forced = new HashSet<>();
    private final List<Object[]> scheduled = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, Path dataDir) {
        super(dimension, false, seed);
        this.server = server;
        this.seed = seed;
        this.storage = new DimensionDataStorage(dataDir);
    }

    public MinecraftServer m_7654_() { return server; }

    public long m_7328_() { return seed; }

    public DimensionDataStorage m_8895_() { return storage; }

    @Override public List<ServerPlayer> m_6907_() { return players; }

    public boolean m_8602_(int x, int z, boolean force) {
        long k = ChunkPos.m_45589_(x, z);
        return force ? forced.add(k) : forced.remove(k);
    }

    public Set<Long> forcedChunks() { return forced; }

    @Override
    public boolean m_7232_(int x, int z) {
        if (forced.contains(ChunkPos.m_45589_(x, z))) return true;
        for (ServerPlayer p : players) {
            ChunkPos c = p.m_146902_();
            if (Math.abs(c.f_45578_ - x) <= LOAD_RADIUS && Math.abs(c.f_45579_ - z) <= LOAD_RADIUS) return true;
        }
        return false;
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduled.add(new Object[]{pos.m_7949_(), block, gameTime + Math.max(1, delay)});
    }

    public void setDayTime(long time) { dayTime = time; }

    /** One server tick. */
    public void tick() {
        gameTime++;
        dayTime++;
        List<Object[]> due = new ArrayList<>();
        for (Iterator<Object[]> it = scheduled.iterator(); it.hasNext(); ) {
            Object[] t = it.next();
            if ((long) t[2] <= gameTime) { due.add(t); it.remove(); }
        }
        for (Object[] t : due) {
            BlockPos pos = (BlockPos) t[0];
            BlockState s = m_8055_(pos);
            if (s.m_60734_() == t[1]) s.m_60734_().m_213897_(s, this, pos, f_46441_);
        }
        randomTicks();
        for (BlockEntity be : blockEntities()) tickBlockEntity(be);
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    /**
     * Random ticks: the game picks 3 of each section's 4096 blocks a tick; the flat ground never
     * reacts, so only changed blocks that take random ticks are tried, each with that chance.
     */
    private void randomTicks() {
        for (Map.Entry<Long, Map<Long, BlockState>> c : new ArrayList<>(chunks.entrySet())) {
            ChunkPos cp = new ChunkPos(c.getKey());
            if (!m_7232_(cp.f_45578_, cp.f_45579_)) continue;
            for (Map.Entry<Long, BlockState> b : new ArrayList<>(c.getValue().entrySet())) {
                BlockState s = b.getValue();
                if (!s.m_60823_() || f_46441_.m_188503_(4096) >= 3) continue;
                BlockPos pos = BlockPos.m_122022_(b.getKey());
                if (m_8055_(pos) == s) s.m_60734_().m_213898_(s, this, pos, f_46441_);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        if (be.m_58901_() || blockEntities.get(be.m_58899_()) != be) return;
        BlockState s = m_8055_(be.m_58899_());
        if (!(s.m_60734_() instanceof EntityBlock eb)) return;
        if (!m_46749_(be.m_58899_())) return;
        BlockEntityTicker ticker = eb.m_142354_(this, s, be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), s, be);
    }

    public void save() { storage.m_78151_(); }
}
