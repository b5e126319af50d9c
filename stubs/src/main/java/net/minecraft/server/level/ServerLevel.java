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

/** The server's level: it generates new chunks' placed features and ticks scheduled ticks, random ticks, block entities and entities. */
public class ServerLevel extends Level implements net.minecraft.world.level.WorldGenLevel, net.minecraft.world.level.ServerLevelAccessor {
    /** Chunks within this many chunks of a player are loaded. */
    public static final int LOAD_RADIUS = 8;

    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage storage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<Long> forced = new HashSet<>();
    private final List<Object[]> scheduled = new ArrayList<>();
    private final Set<Long> generated = new HashSet<>();
    private boolean decorating;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, Path dataDir) {
        super(dimension, false, seed);
        this.server = server;
        this.seed = seed;
        this.storage = new DimensionDataStorage(dataDir);
    }

    public MinecraftServer m_7654_() { return server; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        generate(pos);
        return super.m_8055_(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        generate(pos);
        return super.m_7731_(pos, state, flags);
    }

    /**
     * A chunk is generated when first used: the flat ground, then the placed features of its
     * biome (those biome modifiers add), each with a random of the world seed, the chunk and the
     * feature's place in the list, so runs repeat. What a feature puts into a neighbour not yet
     * generated stays there; the neighbour runs its own features when it is first used.
     */
    private void generate(BlockPos pos) {
        if (decorating || !generated.add(chunkKey(pos))) return;
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        BlockPos origin = new BlockPos(cx << 4, -64, cz << 4);
        List<net.minecraft.world.level.levelgen.placement.PlacedFeature> features = m_204166_(origin).m_203334_().features;
        decorating = true;
        try {
            for (int i = 0; i < features.size(); i++) {
                features.get(i).place(this, net.minecraft.util.RandomSource.m_216335_(seed ^ (cx * 341873128712L + cz * 132897987541L) + i), origin);
            }
        } finally {
            decorating = false;
        }
    }

    public long m_7328_() { return seed; }

    public DimensionDataStorage m_8895_() { return storage; }

    @Override public List<ServerPlayer> m_6907_() { return players; }

    public boolean m_8602_(int x, int z, boolean force) {
        long k = ChunkPos.m_45589_(x, z);
        return force ? forced.add(k) : forced.remove(k);
    }

    public Set<Long> forcedChunks() { return forced; }

    /** getForcedChunks */
    public Set<Long> m_8902_() { return forced; }

    @Override public ServerLevel m_6018_() { return this; }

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
        // One pending tick per block and position: a second request while one waits is dropped.
        for (Object[] t : scheduled) if (t[0].equals(pos) && t[1] == block) return;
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
        track();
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
                if (!s.m_60823_() || f_46441_.m_188503_(4096) >= m_46469_().m_46215_(net.minecraft.world.level.GameRules.f_46143_)) continue;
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

    /**
     * Sends particles to the players watching: the client spawns {@code count} of them spread by a
     * gaussian of (dx, dy, dz) around the point, with gaussian speeds times {@code speed}. Returns
     * how many players it went to.
     */
    public <T extends net.minecraft.core.particles.ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                                                  double dx, double dy, double dz, double speed) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91073_.server() != this) return 0;
        net.minecraft.util.RandomSource r = mc.f_91073_.f_46441_;
        for (int i = 0; i < count; i++) {
            mc.f_91073_.m_6493_(options, false, x + r.m_188583_() * dx, y + r.m_188583_() * dy, z + r.m_188583_() * dz,
                    r.m_188583_() * speed, r.m_188583_() * speed, r.m_188583_() * speed);
        }
        // Gives 1 however many players there are, unlike Minecraft, which counts each player sent
        // the particles.
        return 1;
    }

    private final Map<Entity, Set<ServerPlayer>> seenBy = new java.util.HashMap<>();

    /**
     * Tracking: a player within the view (8 chunks) of an entity starts seeing it, and stops when
     * out of it or when the entity is gone.
     */
    private void track() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e instanceof ServerPlayer) continue;
            Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new HashSet<>());
            for (ServerPlayer p : players) {
                // One fixed 8-chunk square for every entity, unlike Minecraft, where each entity
                // type has its own tracking range.
                boolean near = Math.abs(p.m_146902_().f_45578_ - e.m_146902_().f_45578_) <= LOAD_RADIUS
                        && Math.abs(p.m_146902_().f_45579_ - e.m_146902_().f_45579_) <= LOAD_RADIUS;
                if (near && seen.add(p)) e.m_6457_(p);
                if (!near && seen.remove(p)) e.m_6452_(p);
            }
        }
        for (java.util.Iterator<Map.Entry<Entity, Set<ServerPlayer>>> it = seenBy.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Entity, Set<ServerPlayer>> en = it.next();
            if (!en.getKey().m_213877_()) continue;
            for (ServerPlayer p : en.getValue()) en.getKey().m_6452_(p);
            it.remove();
        }
    }
}
