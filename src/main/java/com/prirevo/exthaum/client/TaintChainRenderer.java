/*
 * Draws the taint seed and taintacle mobs with a TaintChainModel, picking texture, shadow radius
 * and overall size per registration. The model's sway and taper come from its own setup and draw
 * methods, and this renderer adds only a uniform scale before them.
 */
package com.prirevo.exthaum.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Minimal renderer for the code-built {@link TaintChainModel}. */
@OnlyIn(Dist.CLIENT)
public class TaintChainRenderer<T extends Mob> extends MobRenderer<T, TaintChainModel<T>> {

    private final ResourceLocation texture;
    private final float scale;

    public TaintChainRenderer(EntityRendererProvider.Context ctx, ModelLayerLocation layer,
                              int segCount, boolean endIsSeed, ResourceLocation texture,
                              float shadow, float scale) {
        // segCount and endIsSeed must equal the values the layer was created with, since the model
        // constructor looks its parts up by those names.
        super(ctx, new TaintChainModel<T>(ctx.m_174023_(layer), segCount, endIsSeed), shadow);
        this.texture = texture;
        this.scale = scale;
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return texture;
    }

    @Override
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {
        // Skipped at 1 because it would change nothing; for example, 1.6 draws the whole chain at
        // 160% size.
        if (scale != 1f) pose.m_85841_(scale, scale, scale);
    }
}
