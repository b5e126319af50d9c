package com.prirevo.exthaum.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.prirevo.exthaum.entity.TaintacleEntity;
import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.taint.TaintBoot;

import java.nio.file.Path;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A taint chain renderer draws the whole code-built chain of a live taintacle, and leaves the pose stack as it found it. */
class TaintChainRendererTest {

    @TempDir Path dir;

    @Test
    void drawsEveryPartOfALiveTaintacle() {
        TaintBoot.boot();
        MinecraftServer server = new MinecraftServer(dir, 5L);
        TaintacleEntity tacle = ThaumEntities.TAINTACLE.get().m_20615_(server.m_129783_());
        tacle.m_6034_(0.5, 64, 0.5);
        tacle.f_19797_ = 17;

        ModelLayerLocation layer = new ModelLayerLocation(new ResourceLocation("exthaum", "test_tacle"), "main");
        EntityModelSet models = new EntityModelSet();
        models.register(layer, TaintChainModel.createLayer(10, false));
        TaintChainRenderer<TaintacleEntity> renderer = new TaintChainRenderer<>(
                new EntityRendererProvider.Context(new EntityRenderDispatcher(), new ItemRenderer(), models),
                layer, 10, false, new ResourceLocation("exthaum", "textures/entity/taintacle.png"), 0.5f, 2f);

        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        renderer.m_7392_(tacle, 0f, 0f, pose, buffers, 0xF000F0);

        // base + 9 segments + head + orb, six four-cornered faces each
        assertEquals(12 * 24, buffers.total());
        assertEquals(1, buffers.vertices().size());
        assertEquals(1, pose.depth());
    }
}
