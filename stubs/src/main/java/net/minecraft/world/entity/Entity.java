// Plain stand-in of net.minecraft.world.entity.Entity, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A thing in the world: a position, a motion, a box, an id, and Forge's persistent data. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID f_19820_ = UUID.randomUUID();
    private double x, y, z;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean removed;
    private boolean shiftKeyDown;
    public int f_19797_;
    /** The position at the start of this tick (xo, yo, zo). */
    public double f_19854_, f_19855_, f_19856_;
    private CompoundTag persistentData;
    protected boolean f_19861_;
    protected final net.minecraft.util.RandomSource f_19796_ = net.minecraft.util.RandomSource.m_216327_();
    protected final net.minecraft.network.syncher.SynchedEntityData f_19804_;
    /** hurtMarked: the motion changed by a hit, to be sent to the client. */
    public boolean f_19812_;
    public float f_19789_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new net.minecraft.network.syncher.SynchedEntityData(this);
        m_8097_();
    }

    /** defineSynchedData: the entity's synched values and their first values. */
    protected void m_8097_() {}

    public net.minecraft.util.RandomSource m_217043_() { return f_19796_; }

    public net.minecraft.world.damagesource.DamageSources m_269291_() { return level.m_269111_(); }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }

    public Component m_5446_() { return m_7755_(); }

    public boolean m_7307_(Entity other) { return false; }

    /** isPassengerOfSameVehicle: nothing rides anything here. */
    public boolean m_20363_(Entity other) { return false; }

    /** getServer */
    @javax.annotation.Nullable public net.minecraft.server.MinecraftServer m_20194_() { return level.m_7654_(); }

    public boolean m_6094_() { return false; }

    public boolean m_6072_() { return true; }

    /** A player starts/stops tracking this entity (it comes into or leaves their view). */
    public void m_6457_(net.minecraft.server.level.ServerPlayer player) {}

    public void m_6452_(net.minecraft.server.level.ServerPlayer player) {}

    /** handleEntityEvent: the client side of a broadcast entity event. */
    public void m_7822_(byte id) {}

    public boolean m_142535_(float fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) { return false; }

    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }

    protected float m_6431_(Pose pose, EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85F; }

    /** moveRelative: adds the input, turned by the yaw, times the speed to the motion. */
    public void m_19920_(float speed, Vec3 input) {
        double len = input.m_82553_();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        float sin = Mth.m_14031_(yRot * Mth.f_144830_), cos = Mth.m_14089_(yRot * Mth.f_144830_);
        motion = motion.m_82549_(new Vec3(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_, in.f_82481_ * cos + in.f_82479_ * sin));
    }

    private static BlockPos at(double px, double py, double pz) { return BlockPos.m_274446_(new Vec3(px, py, pz)); }

    /** Whether a block at pos stops entities: anything with collision. */
    protected boolean blocksAt(BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState s = level.m_8055_(pos);
        return !s.m_60795_() && s.m_60734_().hasCollision();
    }

    private boolean blockedAt(double px, double py, double pz) {
        int top = (int) Math.ceil(m_20206_()) - 1;
        for (int i = 0; i <= Math.max(0, top); i++) {
            if (blocksAt(at(px, py + i, pz))) return true;
        }
        return false;
    }

    /**
     * move: by the vector, stopped by blocks with collision; a walker on the ground steps up one
     * block when the way above is free; landing ends a fall.
     */
    public void m_6478_(MoverType type, Vec3 v) {
        double nx = x + v.f_82479_, nz = z + v.f_82481_, ny = y;
        if (blockedAt(nx, y, z)) {
            if (f_19861_ && !blockedAt(nx, y + 1, z)) ny = Math.floor(y) + 1; else nx = x;
        }
        if (blockedAt(nx, ny, nz)) {
            if (f_19861_ && ny == y && !blockedAt(nx, y + 1, nz)) ny = Math.floor(y) + 1; else nz = z;
        }
        double ty = ny + v.f_82480_;
        if (v.f_82480_ < 0 && blocksAt(at(nx, ty, nz))) {
            ty = Math.floor(ty) + 1;
            f_19861_ = true;
            motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
            if (f_19789_ > 0) m_142535_(f_19789_, 1.0F, m_269291_().fall());
            f_19789_ = 0;
        } else if (v.f_82480_ > 0 && blockedAt(nx, ty, nz)) {
            ty = ny;
            motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        } else if (v.f_82480_ != 0) {
            f_19861_ = false;
            if (v.f_82480_ < 0) f_19789_ -= (float) v.f_82480_;
        }
        m_6034_(nx, ty, nz);
    }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return f_19820_; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }

    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float r) { yRot = r; }

    public void m_146926_(float r) { xRot = r; }

    public Vec3 m_20184_() { return motion; }

    public void m_20256_(Vec3 v) { motion = v; }

    public void m_20334_(double dx, double dy, double dz) { motion = new Vec3(dx, dy, dz); }

    public float m_20205_() { return type.m_20678_(); }

    public float m_20206_() { return type.m_20679_(); }

    public float m_20192_() { return m_6431_(Pose.STANDING, new EntityDimensions(m_20205_(), m_20206_())); }

    public double m_20188_() { return y + m_20192_(); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    /** The unit vector the entity looks along. */
    public Vec3 m_20154_() {
        float f = xRot * Mth.f_144830_, g = -yRot * Mth.f_144830_;
        float cg = Mth.m_14089_(g), sg = Mth.m_14031_(g), cf = Mth.m_14089_(f), sf = Mth.m_14031_(f);
        return new Vec3(sg * cf, -sf, cg * cf);
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTick) { return m_20154_(); }

    /**
     * pick: the first non-air block along the view from the eyes within {@code distance}, found
     * by stepping the ray in small steps; a miss at the ray's end otherwise.
     */
    public net.minecraft.world.phys.HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 eye = m_146892_();
        Vec3 view = m_20252_(partialTick);
        BlockPos last = BlockPos.m_274446_(eye);
        for (double d = 0; d <= distance; d += 0.05) {
            Vec3 at = eye.m_82549_(view.m_82490_(d));
            BlockPos pos = BlockPos.m_274446_(at);
            if (pos.equals(last) && d > 0) continue;
            if (!level.m_8055_(pos).m_60795_()) {
                Direction face = Direction.m_122366_(last.m_123341_() - pos.m_123341_(),
                        last.m_123342_() - pos.m_123342_(), last.m_123343_() - pos.m_123343_());
                return new net.minecraft.world.phys.BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        Vec3 end = eye.m_82549_(view.m_82490_(distance));
        return net.minecraft.world.phys.BlockHitResult.m_82426_(end, Direction.UP, BlockPos.m_274446_(end));
    }

    /** isPickable: whether a look can hit it. */
    public boolean m_6087_() { return false; }

    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason reason) { removed = true; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean down) { shiftKeyDown = down; }

    public boolean m_5833_() { return false; }

    public boolean m_20096_() { return f_19861_; }

    /** isInWater: the block at the feet holds water. */
    public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60819_() == net.minecraft.world.level.material.FluidState.WATER; }

    private float maxUpStep = 0.6F;

    /** maxUpStep */
    public float m_274421_() { return maxUpStep; }

    /** setMaxUpStep */
    public void m_274367_(float step) { maxUpStep = step; }

    /** push: adds to the motion. */
    public void m_5997_(double dx, double dy, double dz) { motion = motion.m_82520_(dx, dy, dz); }

    /**
     * This gives the type's registry id as text, whereas vanilla gives a custom name if set, else
     * the translated type name.
     */
    public Component m_7755_() { return Component.m_237113_(String.valueOf(type)); }

    public void m_213846_(Component message) {}

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** One tick: moves by the motion, falls and lands on solid ground. */
    public void m_8119_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19797_++;
        baseTick();
    }

    /**
     * Empty here, unlike vanilla's baseTick, which handles fire, air and portals.
     */
    protected void baseTick() {}

    public void onAddedToWorld() {}

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Only position, motion, UUID and Forge data are written, whereas vanilla also stores
     * rotation, fall distance, fire, air and ground state.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(x));
        pos.add(DoubleTag.m_128500_(y));
        pos.add(DoubleTag.m_128500_(z));
        tag.m_128365_("Pos", pos);
        ListTag motionTag = new ListTag();
        motionTag.add(DoubleTag.m_128500_(motion.f_82479_));
        motionTag.add(DoubleTag.m_128500_(motion.f_82480_));
        motionTag.add(DoubleTag.m_128500_(motion.f_82481_));
        tag.m_128365_("Motion", motionTag);
        tag.m_128362_("UUID", f_19820_);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        ListTag motionTag = tag.m_128437_("Motion", 6);
        if (motionTag.size() == 3) motion = new Vec3(motionTag.m_128772_(0), motionTag.m_128772_(1), motionTag.m_128772_(2));
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
