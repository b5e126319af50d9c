// Plain stand-in of net.minecraft.client.renderer.RenderType, written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing vertices: format, primitive mode and the state shards it sets. */
public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    /**
     * Only the name, format and mode are kept; the game's render type also keeps the buffer size
     * and the crumbling and sort flags, and runs setup and clear around each draw.
     */
    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                         boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name);
        this.format = format;
        this.mode = mode;
    }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    protected static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                          boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, state);
    }

    private static RenderType entity(String kind, ResourceLocation texture, String extra) {
        String name = kind + "[" + texture + extra + "]";
        // Each of these types here holds only a texture shard, with the texture and scroll put
        // into its name; in the game they also set shader, transparency, lightmap and overlay
        // state.
        return CACHE.computeIfAbsent(name, n -> new CompositeRenderType(n, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS,
                CompositeState.m_110628_().m_173290_(new RenderStateShard("texture " + texture) {}).m_110691_(true)));
    }

    public static RenderType m_110458_(ResourceLocation texture) { return entity("entity_cutout_no_cull", texture, ""); }

    public static RenderType m_110473_(ResourceLocation texture) { return entity("entity_translucent", texture, ""); }

    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        return entity("energy_swirl", texture, " scroll " + u + "," + v);
    }

    private static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, CompositeState state) {
            super(name, format, mode, 256, false, false, null, null);
            this.state = state;
        }

        @Override public String toString() { return f_110133_; }
    }

    /** The shards of a render type, in the order they are set up. */
    public static final class CompositeState {
        final List<RenderStateShard> shards;
        final boolean outline;

        private CompositeState(List<RenderStateShard> shards, boolean outline) {
            this.shards = shards;
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static final class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            private CompositeStateBuilder add(RenderStateShard s) { shards.add(s); return this; }

            public CompositeStateBuilder m_173292_(RenderStateShard shader) { return add(shader); }

            public CompositeStateBuilder m_110685_(RenderStateShard transparency) { return add(transparency); }

            public CompositeStateBuilder m_173290_(RenderStateShard texture) { return add(texture); }

            public CompositeStateBuilder m_110661_(RenderStateShard cull) { return add(cull); }

            public CompositeStateBuilder m_110663_(RenderStateShard lightmap) { return add(lightmap); }

            public CompositeStateBuilder m_110687_(RenderStateShard writeMask) { return add(writeMask); }

            public CompositeStateBuilder m_110675_(RenderStateShard output) { return add(output); }

            public CompositeState m_110691_(boolean outline) { return new CompositeState(List.copyOf(shards), outline); }
        }
    }
}
