package com.prirevo.exthaum.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.prirevo.exthaum.entity.EldritchOrbEntity;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class EldritchOrbRenderer extends EntityRenderer<EldritchOrbEntity> {
    private static final ResourceLocation PARTICLES =
        new ResourceLocation("exthaum", "textures/misc/particles.png");

    // The orb is drawn in two parts: an additive halo of random spikes and a
    // 13-frame billboarded particle.
    private static final int SPIKES = 12;
    /**
     * A fixed seed makes every frame draw the same spike shapes; only the spin angle changes with
     * age.
     */
    private static final long SPIKE_SEED = 187L;

    private static final float SPIN_TICKS = 80F;          // ticks per full turn of the halo
    private static final float GROW_TICKS = 10F;

    private static final int BILLBOARD_FRAMES = 13;
    /**
     * 16 pixels over 256 gives 1/64 = 0.015625.
     */
    private static final float CELL = 0.015625F;          // one 16px cell of the 256px sheet
    /**
     * 0.046875 is three cells, so the frame row is the fourth row of the sheet.
     */
    private static final float ROW = 0.046875F;           // v of the billboard's frame row

    private final Random spikeRandom = new Random();

    public EldritchOrbRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Zero shadow radius, so the orb casts no shadow.
        this.f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(EldritchOrbEntity entity) {
        return PARTICLES;
    }

    @Override
    public void m_7392_(EldritchOrbEntity orb, float entityYaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffers, int packedLight) {
        // age driving the animation; partialTick keeps it smooth between ticks.
        float age = orb.f_19797_ + partialTick;
        // The halo grows over the orb's first 10 ticks, then stays at full size.
        float grow = Math.max(0.05F, Math.min(age, GROW_TICKS) / GROW_TICKS);

        renderHalo(pose, buffers, age, grow);
        renderBillboard(orb, pose, buffers, age);
        super.m_7392_(orb, entityYaw, partialTick, pose, buffers, packedLight);
    }

    /**
     * The spiky halo.
     *
     * Each of the {@value #SPIKES} spikes is a fan of three triangles from the orb centre to a
     * randomly-sized, randomly-oriented triangle. Colour is opaque white, written to the
     * additive buffer.
     *
     * The seed is reset every frame, so the shape stays stable and only the slow spin animates.
     */
    private void renderHalo(PoseStack pose, MultiBufferSource buffers, float age, float grow) {
        VertexConsumer vc = buffers.m_6299_(ThaumRenderTypes.ADDITIVE_NO_TEXTURE);

        // Reseeding must precede every draw; otherwise each frame would produce a different halo.
        spikeRandom.setSeed(SPIKE_SEED);

        pose.m_85836_();
        for (int i = 0; i < SPIKES; i++) {
            // Each spike pushes its own pose so its rotations do not accumulate onto the next
            // spike.
            pose.m_85836_();

            // random orientation of this spike
            pose.m_252781_(Axis.f_252529_.m_252977_(spikeRandom.nextFloat() * 360F));
            pose.m_252781_(Axis.f_252436_.m_252977_(spikeRandom.nextFloat() * 360F));
            pose.m_252781_(Axis.f_252403_.m_252977_(spikeRandom.nextFloat() * 360F));

            // more random orientation + the slow shared rotation (the only thing that animates).
            pose.m_252781_(Axis.f_252529_.m_252977_(spikeRandom.nextFloat() * 360F));
            pose.m_252781_(Axis.f_252436_.m_252977_(spikeRandom.nextFloat() * 360F));
            // The spin adds a full turn every SPIN_TICKS, so at age 40 the extra angle is 180
            // degrees.
            pose.m_252781_(
                Axis.f_252403_.m_252977_(spikeRandom.nextFloat() * 360F + (age / SPIN_TICKS) * 360F));

            // At full growth the length lies between 5/30 and 25/30 of a block, and the width
            // between 1/30 and 3/30.
            float len = (spikeRandom.nextFloat() * 20F + 5F) / (30F / grow);
            float wid = (spikeRandom.nextFloat() * 2F + 1F) / (30F / grow);

            Matrix4f m = pose.m_85850_().m_252922_();

            // the spike's tip triangle at height len, sized by wid
            float[][] base = {
                { -0.866F * wid, len, -0.5F * wid },
                { 0.866F * wid, len, -0.5F * wid },
                { 0.000F * wid, len, 1.0F * wid },
            };
            // Three triangles from the centre to each edge of the tip triangle form an open
            // pyramid.
            for (int t = 0; t < 3; t++) {
                float[] a = base[t];
                float[] b = base[(t + 1) % 3];
                vertex(vc, m, 0F, 0F, 0F, 1F);
                vertex(vc, m, a[0], a[1], a[2], 1F);
                vertex(vc, m, b[0], b[1], b[2], 1F);
            }

            pose.m_85849_();
        }
        pose.m_85849_();
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z, float a) {
        vc.m_252986_(m, x, y, z).m_85950_(1F, 1F, 1F, a).m_5752_();
    }

    /**
     * The 13-frame animated particle, fullbright, billboarded to the camera.
     */
    private void renderBillboard(EldritchOrbEntity orb, PoseStack pose, MultiBufferSource buffers, float age) {
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(PARTICLES));
        // The frame advances once per whole tick and wraps after 13; age 14.6 shows frame 1 at u =
        // 0.015625.
        float u0 = (int) age % BILLBOARD_FRAMES * CELL, u1 = u0 + CELL;
        float v0 = ROW, v1 = v0 + CELL;

        pose.m_85836_();
        // Rotating by the camera orientation turns the quad to face the viewer.
        pose.m_252781_(f_114476_.m_253208_());
        pose.m_252781_(Axis.f_252436_.m_252977_(180F));
        pose.m_85841_(0.75F, 0.75F, 0.75F);

        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        quad(vc, m, n, -0.5F, -0.5F, u0, v1);
        quad(vc, m, n, 0.5F, -0.5F, u1, v1);
        quad(vc, m, n, 0.5F, 0.5F, u1, v0);
        quad(vc, m, n, -0.5F, 0.5F, u0, v0);
        pose.m_85849_();
    }

    private static void quad(VertexConsumer vc, Matrix4f m, Matrix3f n, float x, float y, float u, float v) {
        vc.m_252986_(m, x, y, 0.0F)
            .m_85950_(1F, 1F, 1F, 1F)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(15728880)
            .m_252939_(n, 0.0F, 1.0F, 0.0F)
            .m_5752_();
    }

    /**
     * Holder for the "exthaum_additive_no_texture" render type; subclassing RenderType gives
     * access to its protected state shards. Never instantiated.
     */
    @OnlyIn(Dist.CLIENT)
    abstract static class ThaumRenderTypes extends RenderType {
        private ThaumRenderTypes() {
            // These null arguments are never used because the class is never constructed; it
            // exists only to reach the protected shards.
            super(null, null, null, 0, false, false, null, null);
        }

        // Untextured position-colour triangles, blended additively.
        static final RenderType ADDITIVE_NO_TEXTURE = RenderType.m_173215_(
            "exthaum_additive_no_texture",
            DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.TRIANGLES,
            256, false, true,
            RenderType.CompositeState.m_110628_()
                .m_173292_(RenderStateShard.f_173104_)
                .m_110685_(RenderStateShard.f_110135_)
                .m_173290_(RenderStateShard.f_110147_)
                .m_110661_(RenderStateShard.f_110110_)
                .m_110663_(RenderStateShard.f_110113_)
                .m_110687_(RenderStateShard.f_110115_)
                .m_110675_(RenderStateShard.f_110123_)
                .m_110691_(false)
        );
    }
}
