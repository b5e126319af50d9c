// Plain stand-in of net.minecraft.client.multiplayer.ClientLevel, written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** The client's view of the world: it reads the server's level (blocks, block entities, entities). */
public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), true, 0L);
        this.server = server;
    }

    @Override public BlockState m_8055_(BlockPos pos) { return server.m_8055_(pos); }

    @Override public BlockEntity m_7702_(BlockPos pos) { return server.m_7702_(pos); }

    @Override public long m_46467_() { return server.m_46467_(); }

    @Override public List<Entity> entities() { return server.entities(); }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return server.m_6443_(type, box, filter);
    }

    @Override public List<? extends Player> m_6907_() { return server.m_6907_(); }

    /** The server level this client level shows. */
    public ServerLevel server() { return server; }

    @Override public List<BlockEntity> blockEntities() { return server.blockEntities(); }

    @javax.annotation.Nullable @Override public Entity m_6815_(int id) { return server.m_6815_(id); }

    @Override public boolean m_7232_(int x, int z) { return server.m_7232_(x, z); }

    /** The client schedules no block ticks. */
    @Override public void m_186460_(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) {}

    /** One client tick: the block entities' client-side tickers, and the dropped items' client tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (Entity e : List.copyOf(server.entities())) {
            if (e instanceof net.minecraft.world.entity.item.ItemEntity item && item.m_6084_()) item.clientTick(this);
        }
        for (BlockEntity be : server.blockEntities()) {
            if (be.m_58901_()) continue;
            BlockState s = m_8055_(be.m_58899_());
            if (!(s.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb)) continue;
            net.minecraft.world.level.block.entity.BlockEntityTicker ticker = eb.m_142354_(this, s, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), s, be);
        }
    }

    /** Particles further than this from the player are not spawned unless forced. */
    private static final double PARTICLE_RANGE = 32.0;

    @Override
    public void m_7106_(net.minecraft.core.particles.ParticleOptions options, double x, double y, double z,
                        double vx, double vy, double vz) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // Measures the 32 blocks from the player, while the game measures from the camera, forces
        // particles whose type overrides the limiter, and also thins them by the particle setting.
        if (mc.f_91074_ != null && mc.f_91074_.m_20275_(x, y, z) > PARTICLE_RANGE * PARTICLE_RANGE) return;
        mc.f_91061_.m_107370_(options, x, y, z, vx, vy, vz);
    }

    public void m_6493_(net.minecraft.core.particles.ParticleOptions options, boolean force, double x, double y, double z,
                        double vx, double vy, double vz) {
        if (force) net.minecraft.client.Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, vx, vy, vz);
        else m_7106_(options, x, y, z, vx, vy, vz);
    }
}
