/*
 * Renders the taint crawler with the game's silverfish model and one fixed texture, shrunk to 70%
 * size with a 0.2 shadow radius.
 */
package com.prirevo.exthaum.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prirevo.exthaum.entity.TaintCrawlerEntity;

import net.minecraft.client.model.SilverfishModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TaintCrawlerRenderer extends MobRenderer<TaintCrawlerEntity, SilverfishModel<TaintCrawlerEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("exthaum", "textures/entity/crawler.png");

    public TaintCrawlerRenderer(EntityRendererProvider.Context ctx) {
        // Bakes the silverfish model from a vanilla model layer, so this mob needs no custom layer
        // registration.
        super(ctx, new SilverfishModel<>(ctx.m_174023_(ModelLayers.f_171235_)), 0.2f);
    }

    @Override
    public ResourceLocation m_5478_(TaintCrawlerEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(TaintCrawlerEntity entity, PoseStack pose, float partialTick) {
        // Applied every frame before the model draws, shrinking width, height and depth alike.
        pose.m_85841_(0.7f, 0.7f, 0.7f);
    }
}
