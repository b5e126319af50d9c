// Plain stand-in of net.minecraft.world.level.block.state.BlockState, written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/** One block with one value for each of its properties; every combination is a single object. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Property<?>, Map<Comparable<?>, BlockState>> neighbours = new HashMap<>();

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(values);
    }

    void link(List<BlockState> all) {
        for (Property<?> p : values.keySet()) {
            Map<Comparable<?>, BlockState> byValue = new HashMap<>();
            for (BlockState other : all) {
                boolean same = true;
                for (Property<?> q : values.keySet()) {
                    if (q != p && !Objects.equals(values.get(q), other.values.get(q))) { same = false; break; }
                }
                if (same) byValue.put(other.values.get(p), other);
            }
            neighbours.put(p, byValue);
        }
    }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_204336_(TagKey<Block> tag) { return BuiltInRegistries.f_256975_.isInTag(block, tag); }

    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        Map<Comparable<?>, BlockState> byValue = neighbours.get(p);
        if (byValue == null) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        BlockState s = byValue.get(value);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        return s;
    }

    public boolean m_60795_() { return block.isAir(); }

    /** Solid: a block with collision (air and plants are not). */
    public boolean m_280296_() { return !m_60795_() && block.hasCollision(); }

    /** isRedstoneConductor: solid blocks carry power (and hide faces). */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_280296_(); }

    public FluidState m_60819_() { return block.fluidState(this); }

    public float m_60800_(BlockGetter level, BlockPos pos) { return block.destroyTime(); }

    public int m_60791_() { return block.lightEmission(this); }

    /** requiresCorrectToolForDrops */
    public boolean m_60834_() { return block.requiresCorrectTool(); }

    public boolean m_60823_() { return block.randomTicks(); }

    /** canBeReplaced: air and fluids give way to a placed block. */
    public boolean m_247087_() { return m_60795_() || !m_60819_().m_76178_(); }

    /** isFaceSturdy: a block with collision whose shape covers the whole face on that side. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, net.minecraft.core.Direction dir) {
        if (m_60795_() || !block.hasCollision()) return false;
        // Each box is tested on its own, so a face covered only by several boxes together is not
        // sturdy here, unlike Minecraft, which joins the whole shape before testing the face.
        for (net.minecraft.world.phys.AABB b : m_60808_(level, pos).m_83299_()) {
            boolean x = dir.m_122429_() != 0 ? (dir.m_122429_() > 0 ? b.f_82291_ >= 1 : b.f_82288_ <= 0) : b.f_82288_ <= 0 && b.f_82291_ >= 1;
            boolean y = dir.m_122430_() != 0 ? (dir.m_122430_() > 0 ? b.f_82292_ >= 1 : b.f_82289_ <= 0) : b.f_82289_ <= 0 && b.f_82292_ >= 1;
            boolean z = dir.m_122431_() != 0 ? (dir.m_122431_() > 0 ? b.f_82293_ >= 1 : b.f_82290_ <= 0) : b.f_82290_ <= 0 && b.f_82293_ >= 1;
            if (x && y && z) return true;
        }
        return false;
    }

    public net.minecraft.world.phys.shapes.VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return block.m_5940_(this, level, pos, net.minecraft.world.phys.shapes.CollisionContext.m_82749_());
    }

    public net.minecraft.world.level.material.MapColor m_284242_(BlockGetter level, BlockPos pos) { return block.mapColor(); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public String toString() {
        // The name is the bare registry id, not Minecraft's Block{id} form, so a state prints as
        // id[name=value,...] here.
        String id = String.valueOf(BuiltInRegistries.f_256975_.m_7981_(block));
        if (values.isEmpty()) return id;
        return id + values.entrySet().stream()
                .map(e -> e.getKey().m_61708_() + "=" + ((Property) e.getKey()).m_6940_((Comparable) e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
