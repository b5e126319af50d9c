// Plain stand-in of net.minecraft.client.renderer.RenderStateShard, written from the mod's calls.
package net.minecraft.client.renderer;

/** One named piece of GL state a render type sets up (shader, blending, texture, culling, ...). */
public abstract class RenderStateShard {
    protected final String f_110133_;

    /**
     * Name only; Minecraft's shards also carry the setup and clear actions.
     */
    protected RenderStateShard(String name) { this.f_110133_ = name; }

    @Override public String toString() { return f_110133_; }

    private static RenderStateShard shard(String name) { return new RenderStateShard(name) {}; }

    protected static final RenderStateShard f_173104_ = shard("position_color_shader");
    protected static final RenderStateShard f_110135_ = shard("additive_transparency");
    protected static final RenderStateShard f_110147_ = shard("no_texture");
    protected static final RenderStateShard f_110110_ = shard("no_cull");
    protected static final RenderStateShard f_110113_ = shard("no_lightmap");
    protected static final RenderStateShard f_110115_ = shard("color_write");
    protected static final RenderStateShard f_110123_ = shard("translucent_target");
}
