// Plain stand-in of net.minecraft.world.level.Level, written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A flat world: bedrock at y -64, stone up to 59, dirt to 62, grass at 63, air above, plains
 * everywhere. Changed blocks are kept per chunk; entities in a list; block entities by position.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension")), new ResourceLocation("minecraft", "overworld"));
    public static final MappedRegistry<Biome> BIOMES = new MappedRegistry<>(Registries.f_256952_);
    public static final Biome PLAINS = BIOMES.register(new ResourceLocation("minecraft", "plains"), new Biome(0.8F));

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    protected final Map<Long, Map<Long, BlockState>> chunks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean client, long seed) {
        this.dimension = dimension;
        this.f_46443_ = client;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    public int m_46941_() { return (int) (dayTime / 24000L % 8L + 8L) % 8; }

    /**
     * Goes by day time alone, so weather never makes it night, unlike vanilla, which uses sky
     * darkening.
     */
    public boolean m_46461_() { return dayTime % 24000L < 12300L || dayTime % 24000L > 23850L; }

    @Override public boolean m_5776_() { return f_46443_; }

    @Override public RandomSource m_213780_() { return f_46441_; }

    public static BlockState flat(int y) {
        if (y == -64) return Blocks.f_50752_.m_49966_();
        if (y > -64 && y < 60) return Blocks.f_50069_.m_49966_();
        if (y >= 60 && y < 63) return Blocks.f_50493_.m_49966_();
        if (y == 63) return Blocks.f_50440_.m_49966_();
        return Blocks.f_50016_.m_49966_();
    }

    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < -64 || pos.m_123342_() >= 320; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Gives plain air out of range, where vanilla gives void air.
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        Map<Long, BlockState> chunk = chunks.get(chunkKey(pos));
        BlockState s = chunk == null ? null : chunk.get(pos.m_121878_());
        return s != null ? s : flat(pos.m_123342_());
    }

    protected static long chunkKey(BlockPos pos) {
        return net.minecraft.world.level.ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Sets a block: flag 1 tells the neighbours, 2 sends it to clients (a no-op here). */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        chunks.computeIfAbsent(chunkKey(pos), k -> new HashMap<>()).put(pos.m_121878_(), state);
        // Here onRemove and onPlace also run on client levels, neighbour shapes are never updated,
        // and a new block entity is made before onPlace, which vanilla calls first.
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock eb && !f_46443_ && blockEntities.get(pos) == null) {
            BlockEntity be = eb.m_142194_(pos, state);
            if (be != null) m_151523_(be);
        }
        BlockEntity be = blockEntities.get(pos);
        if (be != null) be.m_155250_(state);
        state.m_60734_().m_6807_(state, this, pos, old, false);
        if ((flags & 1) != 0) m_46672_(pos, state.m_60734_());
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** Breaks the block, dropping what it drops when asked. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState s = m_8055_(pos);
        if (s.m_60795_()) return false;
        if (drop && !f_46443_) {
            for (net.minecraft.world.item.ItemStack st : s.m_60734_().drops(s, this, pos)) {
                m_7967_(new net.minecraft.world.entity.item.ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, st));
            }
        }
        // Always leaves air, where vanilla leaves the block of any fluid that was there, and no
        // break effects are played.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** Tells the six neighbours of pos that it changed. */
    public void m_46672_(BlockPos pos, Block changed) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState ns = m_8055_(n);
            ns.m_60734_().m_6861_(ns, this, n, changed, pos, false);
        }
    }

    /**
     * Empty, so no change is ever sent to clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** blockEvent: the block at pos handles event id at once, if it is still that block. */
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        BlockState s = m_8055_(pos);
        if (s.m_60734_() == block) block.m_8133_(s, this, pos, id, param);
    }

    /** getServer: none for a client level. */
    @Nullable public net.minecraft.server.MinecraftServer m_7654_() { return null; }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_().m_7949_();
        be.m_142339_(this);
        blockEntities.put(pos, be);
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    public List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) { return BIOMES.m_263177_(PLAINS); }

    /** getChunk: the chunk column at chunk coordinates x, z. */
    public net.minecraft.world.level.chunk.LevelChunk m_6325_(int chunkX, int chunkZ) {
        // A new chunk on each call, with the coordinates ignored; vanilla returns the loaded
        // chunk.
        return new net.minecraft.world.level.chunk.LevelChunk(this);
    }

    /** getMaxBuildHeight: the overworld's, y 320. */
    public int m_151558_() { return 320; }

    /** Is the block at pos powered by a neighbour's redstone signal. */
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState s = m_8055_(n);
            // Only direct signals count; vanilla also counts strong power passed through a solid
            // neighbour.
            if (s.m_60734_().m_6378_(s, this, n, d) > 0) return true;
        }
        return false;
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {}

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    public List<Entity> entities() { return entities; }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<Entity> m_45933_(@Nullable Entity except, AABB box) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : m_6443_(Entity.class, box, e -> true)) if (e != except) out.add(e);
        return out;
    }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public abstract List<? extends Player> m_6907_();

    /** Spawns a particle: only a client level shows particles, so a server level drops it. */
    public void m_7106_(net.minecraft.core.particles.ParticleOptions options, double x, double y, double z,
                        double vx, double vy, double vz) {}

    /** The recipes: one process, so client and server read the running server's. */
    public net.minecraft.world.item.crafting.RecipeManager m_7465_() {
        return net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer().m_129894_();
    }

    public net.minecraft.core.RegistryAccess m_9598_() { return net.minecraft.core.RegistryAccess.EMPTY; }

    // --- mobs, damage and explosions ------------------------------------------------------
    private net.minecraft.world.damagesource.DamageSources damageSources;
    private net.minecraft.world.Difficulty difficulty = net.minecraft.world.Difficulty.NORMAL;
    private final GameRules gameRules = new GameRules();

    /** damageSources */
    public net.minecraft.world.damagesource.DamageSources m_269111_() {
        if (damageSources == null) damageSources = new net.minecraft.world.damagesource.DamageSources(m_9598_());
        return damageSources;
    }

    @Override public net.minecraft.world.Difficulty m_46791_() { return difficulty; }

    public void setDifficulty(net.minecraft.world.Difficulty d) { difficulty = d; }

    public net.minecraft.world.DifficultyInstance m_6436_(BlockPos pos) { return new net.minecraft.world.DifficultyInstance(difficulty); }

    public GameRules m_46469_() { return gameRules; }

    /** getMinBuildHeight */
    public int m_141937_() { return -64; }

    public net.minecraft.world.level.dimension.DimensionType m_6042_() { return new net.minecraft.world.level.dimension.DimensionType(true); }

    /** broadcastEntityEvent: the client's copy of the entity is this one, so it handles the event here. */
    public void m_7605_(Entity entity, byte id) { entity.m_7822_(id); }

    /** getNearestPlayer: the nearest living player within the distance (any distance when negative), spectators left out. */
    @Nullable
    public Player m_45930_(Entity from, double distance) {
        Player best = null;
        for (Player p : m_6907_()) {
            if (p.m_5833_() || !p.m_6084_()) continue;
            double d = p.m_20280_(from);
            if ((distance < 0 || d < distance * distance) && (best == null || d < best.m_20280_(from))) best = p;
        }
        return best;
    }

    /** getHeightmapPos: the block above the top one that stops movement. */
    public BlockPos m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types type, BlockPos pos) {
        // Ignores the heightmap type and counts only collision, so water here is never the top,
        // unlike vanilla's MOTION_BLOCKING.
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            BlockState s = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (!s.m_60795_() && s.m_60734_().hasCollision()) return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
        }
        return new BlockPos(pos.m_123341_(), m_141937_(), pos.m_123343_());
    }

    /** Light from the sky: full above the ground by day, 4 at night, none under blocks. */
    @Override
    public int m_46803_(BlockPos pos) {
        // Block light, as from fire or lava, is ignored.
        if (pos.m_123342_() < m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, pos).m_123342_()) return 0;
        return m_46461_() ? 15 : 4;
    }

    @Override
    public boolean m_45784_(Entity entity) {
        return m_6443_(net.minecraft.world.entity.LivingEntity.class, entity.m_20191_(), e -> e != entity).isEmpty();
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    /**
     * explode: living things within twice the power take up to 7 * power * 2 + 1 damage, less
     * with distance, and are thrown back; unless NONE, blocks within the power whose blast
     * resistance is below it break and drop.
     */
    public void m_255391_(@Nullable Entity source, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction) {
        if (f_46443_) return;
        net.minecraft.world.phys.Vec3 at = new net.minecraft.world.phys.Vec3(x, y, z);
        double reach = power * 2.0;
        for (net.minecraft.world.entity.LivingEntity e : m_6443_(net.minecraft.world.entity.LivingEntity.class,
                new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), e -> e != source)) {
            double d = Math.sqrt(e.m_20238_(at)) / reach;
            if (d > 1.0) continue;
            double impact = 1.0 - d;
            // Unlike vanilla, damage ignores how much of the target the blast can see, and nobody
            // is knocked back; power 4 gives reach 8, so at distance 4 impact is 0.5 and damage is
            // (0.25 + 0.5) / 2 * 7 * 8 + 1 = 22.
            e.m_6469_(m_269111_().explosion(source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
        if (interaction != ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(power);
            for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274446_(at).m_7918_(-r, -r, -r), BlockPos.m_274446_(at).m_7918_(r, r, r))) {
                BlockState s = m_8055_(p);
                double dx = p.m_123341_() + 0.5 - x, dy = p.m_123342_() + 0.5 - y, dz = p.m_123343_() + 0.5 - z;
                if (s.m_60795_() || s.m_60800_(this, p) < 0 || dx * dx + dy * dy + dz * dz > power * power) continue;
                // The fire flag is unused and MOB breaks blocks just as TNT does; vanilla casts
                // rays rather than testing every block in the sphere.
                if (s.m_60734_().explosionResistance() < power) m_46961_(p.m_7949_(), true);
            }
        }
        // Prints to standard output, which vanilla does not.
        System.out.println("[explosion] power " + String.format("%.2f", power) + " at " + String.format("%.1f %.1f %.1f", x, y, z));
    }
}
