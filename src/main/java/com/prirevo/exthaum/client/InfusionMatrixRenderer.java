/*
 * Draws the matrix block as a 2×2×2 cluster of small cubes that rotate and jitter while active,
 * plus a pulsing additive glow copy of each cube. A per-block-entity Anim record, kept in a weak
 * map and updated by advance on every render, ramps a startUp factor between 0 and 1 over game
 * ticks and counts crafting time. startUp scales every rotation, jitter and glow, and crafting
 * time combined with negative stability adds extra jitter. Stalled block entities also get their
 * pending ingredient stacks drawn circling above the block, even when the cluster itself has wound
 * down.
 */
package com.prirevo.exthaum.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.infusion.InfusionMatrixBlockEntity;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renders the Infusion Matrix as eight small cubes at the corners of a rotating,
 * jittering cluster, with an additive glow layer while active. A stalled recipe
 * shows its pending ingredients orbiting above the block.
 */
@OnlyIn(Dist.CLIENT)
public class InfusionMatrixRenderer implements BlockEntityRenderer<InfusionMatrixBlockEntity> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("exthaum", "thaum_infusion_matrix"), "main");
    public static final ModelLayerLocation LAYER_GLOW = new ModelLayerLocation(
            new ResourceLocation("exthaum", "thaum_infusion_matrix"), "glow");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("exthaum", "textures/block/infuser_normal.png");
    /**
     * Ticks for startUp to ramp fully between 0 and 1.
     */
    private static final float STARTUP_TICKS = 20F;
    /**
     * Crafting ticks before the jitter from negative stability reaches full strength.
     */
    private static final float CRAFT_RAMP_TICKS = 50F;

    private final ModelPart cube;
    private final ModelPart glowCube;

    /**
     * Weak keys let an entry go once its block entity is no longer referenced elsewhere.
     */
    private static final Map<InfusionMatrixBlockEntity, Anim> ANIM = new WeakHashMap<>();

    private static final class Anim {
        float startUp;
        float craftTicks;
        /**
         * MIN_VALUE marks an Anim that has not yet seen a game tick.
         */
        long lastGameTick = Long.MIN_VALUE;
    }

    public InfusionMatrixRenderer(BlockEntityRendererProvider.Context ctx) {
        this.cube = ctx.m_173582_(LAYER);
        this.glowCube = ctx.m_173582_(LAYER_GLOW);
    }

    /** A single 16x16x16 cube; vShift selects the texture row it samples from. */
    public static LayerDefinition createLayer(int vShift) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The cube spans -8..8 on each axis, centred on its origin, so the later scale and quarter
        // turns pivot around the cube's middle.
        root.m_171599_("cube", CubeListBuilder.m_171558_()
                .m_171514_(0, vShift).m_171481_(-8F, -8F, -8F, 16F, 16F, 16F),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6922_(InfusionMatrixBlockEntity be, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        Level level = be.m_58904_();
        if (level == null) {
            return;
        }
        // advance runs on every frame before any early return, so the ramp keeps winding down
        // after the block goes idle.
        Anim anim = advance(be, level, be.isActive());
        boolean active = be.isActive();
        // Pending items are drawn before the idle check, so a stalled recipe shows them even when
        // the cube cluster is skipped.
        if (be.isStalled()) {
            drawPending(be, pose, buffers, packedLight, level, partialTick);
        }
        if (anim.startUp <= 0.001F && !active) {
            return; // idle and fully wound down: nothing to draw
        }

        // Game time is reduced modulo 360000 before partialTick is added, so the float keeps
        // sub-tick precision.
        float ticks = (level.m_46467_() % 360000L) + partialTick;
        float startUp = anim.startUp;
        float stability = be.state().stability;
        float progress = Math.min(1F, anim.craftTicks / CRAFT_RAMP_TICKS);
        // Only negative stability adds jitter, scaled by crafting progress and capped at 6.
        // Stability -3 at full progress gives 1 + 1.98 = 2.98, and stability 0 or above gives 1.
        float instability = Math.min(6F,
                1F + (stability < 0F ? -stability * 0.66F : 0F) * progress);

        int rgb = Aspects.MAGIC.color();
        float gr = ((rgb >> 16) & 0xFF) / 255F;
        float gg = ((rgb >> 8) & 0xFF) / 255F;
        float gb = (rgb & 0xFF) / 255F;

        VertexConsumer solid = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        // The glow buffer exists only while active; null makes the loop skip the glow draw.
        VertexConsumer glow = active
                ? buffers.m_6299_(RenderType.m_110436_(TEXTURE, 0F, 0F)) : null;

        pose.m_85836_();
        pose.m_85837_(0.5, 0.5, 0.5);
        // Every rotation is multiplied by startUp, so as the matrix winds down the cluster eases
        // back to an unrotated pose.
        pose.m_252781_(Axis.f_252436_.m_252977_((ticks % 360F) * startUp));
        pose.m_252781_(Axis.f_252529_.m_252977_(35F * startUp));
        pose.m_252781_(Axis.f_252403_.m_252977_(45F * startUp));

        for (int ai = 0; ai < 2; ai++) {
            for (int bi = 0; bi < 2; bi++) {
                for (int ci = 0; ci < 2; ci++) {
                    float jitterX = 0F;
                    float jitterY = 0F;
                    float jitterZ = 0F;
                    if (active) {
                        // Each axis jitters with a sine offset by 10 ticks per index, with
                        // amplitude 0.01 × startUp × instability. That is up to about 0.03 blocks
                        // at instability 2.98.
                        jitterX = sin((ticks + (ai * 10)) / 15F) * 0.01F * startUp * instability;
                        jitterY = sin((ticks + (bi * 10)) / 14F) * 0.01F * startUp * instability;
                        jitterZ = sin((ticks + (ci * 10)) / 13F) * 0.01F * startUp * instability;
                    }
                    int signX = ai == 0 ? -1 : 1;
                    int signY = bi == 0 ? -1 : 1;
                    int signZ = ci == 0 ? -1 : 1;

                    pose.m_85836_();
                    // Each cube sits a quarter block from the centre on every axis, one at each of
                    // the eight corners given by the index combinations.
                    pose.m_85837_(jitterX + signX * 0.25, jitterY + signY * 0.25, jitterZ + signZ * 0.25);
                    // Quarter turns per index give the cubes different orientations, so different
                    // texture faces point the same way.
                    if (ai > 0) pose.m_252781_(Axis.f_252529_.m_252977_(90F));
                    if (bi > 0) pose.m_252781_(Axis.f_252436_.m_252977_(90F));
                    if (ci > 0) pose.m_252781_(Axis.f_252403_.m_252977_(90F));
                    // Scaling after the translation shrinks only the cube, not its offset from the
                    // centre.
                    pose.m_85841_(0.45F, 0.45F, 0.45F);

                    cube.m_104301_(pose, solid, packedLight, packedOverlay);
                    if (glow != null) {
                        // Alpha oscillates between 0.1 and 0.3 with a phase offset per cube, then
                        // fades with startUp.
                        float alpha = (sin((ticks + ai * 2 + bi * 3 + ci * 4) / 4F) * 0.1F + 0.2F) * startUp;
                        glowCube.m_104306_(pose, glow, 0xF000F0, OverlayTexture.f_118083_,
                                gr, gg, gb, alpha);
                    }
                    pose.m_85849_();
                }
            }
        }
        pose.m_85849_();
    }

    private static Anim advance(InfusionMatrixBlockEntity be, Level level, boolean active) {
        Anim anim = ANIM.computeIfAbsent(be, k -> new Anim());
        long now = level.m_46467_();
        // The first sighting snaps startUp to its end state, so a matrix that is already active
        // when first rendered does not replay the spin-up.
        if (anim.lastGameTick == Long.MIN_VALUE) {
            anim.lastGameTick = now;
            anim.startUp = active ? 1F : 0F;
            return anim;
        }
        // Elapsed ticks are clamped to 0..40, so a long gap or time going backwards moves the ramp
        // by at most two full STARTUP_TICKS. Several frames in one tick give dt 0 and leave the
        // state untouched, which ties the ramp to game time rather than frame rate.
        float dt = Math.max(0F, Math.min(40F, (float) (now - anim.lastGameTick)));
        anim.lastGameTick = now;
        if (dt <= 0F) {
            return anim;
        }
        // Example: 5 ticks since the last update gives a step of 0.25, a quarter of the full ramp.
        float step = dt / STARTUP_TICKS;
        anim.startUp = active
                ? Math.min(1F, anim.startUp + step)
                : Math.max(0F, anim.startUp - step);
        // Crafting time caps at 100 ticks and resets to 0 as soon as crafting stops.
        anim.craftTicks = be.state().crafting
                ? Math.min(CRAFT_RAMP_TICKS * 2F, anim.craftTicks + dt)
                : 0F;
        return anim;
    }

    private static float sin(float x) {
        return (float) Math.sin(x);
    }

    @Override
    public boolean m_5932_(InfusionMatrixBlockEntity be) {
        return true;
    }

    @Override
    public int m_142163_() {
        return 96;
    }

    /** Draws a stalled recipe's pending ingredients circling above the matrix. */
    private void drawPending(InfusionMatrixBlockEntity be, PoseStack pose,
            MultiBufferSource buffers, int packedLight, Level level, float partialTick) {
        // Stacks are spread evenly around the circle: 4 items sit 90° apart.
        List<ItemStack> pending = be.pendingIngredients();
        if (pending.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // The orbit turns 1.5 degrees per tick, and the bob moves all items up and down by up to
        // 0.05 blocks.
        float spin = ((level.m_46467_() % 360000L) + partialTick) * 1.5F;
        float bob = (float) Math.sin(((level.m_46467_() % 360000L) + partialTick) / 12.0) * 0.05F;
        int count = pending.size();
        for (int i = 0; i < count; i++) {
            pose.m_85836_();
            pose.m_85837_(0.5, 1.9 + bob, 0.5);
            pose.m_252781_(Axis.f_252436_.m_252977_(spin + i * (360F / count)));
            // A single item stays on the centre axis instead of circling 0.45 blocks out.
            if (count > 1) {
                pose.m_85837_(0.45, 0, 0);
            }
            // Undoing the orbit rotation after the outward step keeps every item facing one fixed
            // direction while it circles.
            pose.m_252781_(Axis.f_252436_.m_252977_(-spin - i * (360F / count)));
            pose.m_85841_(0.5F, 0.5F, 0.5F);
            mc.m_91291_().m_269128_(pending.get(i), ItemDisplayContext.GROUND,
                    packedLight, OverlayTexture.f_118083_,
                    pose, buffers, level, 0);
            pose.m_85849_();
        }
    }
}
