package com.prirevo.exthaum.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.prirevo.exthaum.entity.TaintSeedEntity;
import com.prirevo.exthaum.entity.TaintacleEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Code-built model for the taint chain entities (taint seeds and taintacles).
 * The layer comes from {@link #createLayer(int, boolean)}.
 *
 * The root part is "base", then {@code segCount - 1} body segments
 * ("seg0".."seg{n-2}"), then optionally "head" + "orb" (skipped for seed endings).
 */
@OnlyIn(Dist.CLIENT)
public class TaintChainModel<T extends Entity> extends EntityModel<T> {

    /** Segment scale taper repeats every this many segments. */
    private static final int TAPER_PERIOD = 8;

    private final ModelPart base;
    private final ModelPart[] segs;
    private final ModelPart head;
    private final ModelPart orb;

    private final float[] xRot;
    private final float[] zRot;
    private float baseXRot;
    /** Base segment scale; grows while the entity is hurt. */
    private float height = 1;
    /** Animation time carried from setupAnim into renderToBuffer. */
    private float ageTicks;

    public TaintChainModel(ModelPart root, int segCount, boolean endIsSeed) {
        this.base = root.m_171324_("base");
        // The mesh has segCount - 1 segments, so segCount must be at least 1; each "segN" name
        // must match a part built by createLayer with the same arguments, or the lookup fails.
        int n = segCount - 1;
        this.segs = new ModelPart[n];
        for (int z = 0; z < n; z++) segs[z] = root.m_171324_("seg" + z);
        // A model built with endIsSeed has no head or orb parts, so both stay null and
        // renderToBuffer skips them.
        this.head = endIsSeed ? null : root.m_171324_("head");
        this.orb = endIsSeed ? null : root.m_171324_("orb");
        this.xRot = new float[n];
        this.zRot = new float[n];
    }

    /** 64×64 geometry; seed endings shrink the last segments to small cubes. */
    public static LayerDefinition createLayer(int segCount, boolean endIsSeed) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("base", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4, -4, -4, 8, 8, 8), PartPose.f_171404_);
        int n = segCount - 1;
        for (int z = 0; z < n; z++) {
            CubeListBuilder b;
            // With endIsSeed, the segments from index segCount - 4 onward become 4-pixel cubes.
            // The first uses V 48 and the rest use V 56. For segCount 10 that is seg6 at V 48 and
            // seg7, seg8 at V 56.
            if (endIsSeed && z >= segCount - 4) {
                int v = (z == segCount - 4) ? 48 : 56;
                b = CubeListBuilder.m_171558_().m_171514_(0, v).m_171481_(-2, -2, -2, 4, 4, 4);
            } else {
                b = CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-4, -4, -4, 8, 8, 8);
            }
            root.m_171599_("seg" + z, b, PartPose.f_171404_);
        }
        if (!endIsSeed) {
            root.m_171599_("head", CubeListBuilder.m_171558_()
                    .m_171514_(0, 32).m_171481_(-6, -6, -6, 12, 12, 12), PartPose.f_171404_);
            root.m_171599_("orb", CubeListBuilder.m_171558_()
                    .m_171514_(0, 56).m_171481_(-2, -2, -2, 4, 4, 4), PartPose.f_171404_);
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Computes the per-segment sway; flail intensity widens the X sway and
     * narrows the Z sway, and hurt time bends the chain and swells the segments.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        ageTicks = ageInTicks;
        // Other entity types keep flail 1 and hurt 0, so they sway at base amplitude and never
        // swell.
        float flail = 1;
        float hurt = 0;
        if (entity instanceof TaintacleEntity t) {
            // The floor of 0.1 keeps the Z sway division below bounded and preserves some X sway
            // at zero intensity.
            flail = Math.max(0.1f, t.flailIntensity);
            // Hurt time is divided by 200 and added to the X rotation and the segment scale.
            hurt = t.f_20916_ / 200f;
        } else if (entity instanceof TaintSeedEntity s) {
            flail = Math.max(0.1f, 1 + s.attackAnim);
            hurt = s.f_20916_ / 200f;
        }
        this.height = 1 + hurt;
        this.baseXRot = 0;
        for (int z = 0; z < this.segs.length; z++) {
            // The phase steps back half a radian per segment, so the sway travels along the chain
            // instead of moving it as one rigid piece.
            xRot[z] = 0.15f * flail * (float) Math.sin((ageTicks * 0.1f) - z / 2f) + hurt;
            zRot[z] = 0.1f / flail * (float) Math.sin((ageTicks * 0.15f) - z / 2f);
        }
    }

    /**
     * Base raised 0.75 Y, then each segment stacked 0.5 Y further with its
     * sway rotation and a tapered scale plus a squared time-bulge; head and
     * orb sit one more step along.
     */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer vc, int light, int overlay,
                               float r, float g, float b, float a) {
        pose.m_85836_();
        // Every translation and rotation in the loop below builds on the previous one, so each
        // segment inherits the pose of every segment before it; its scale is its own.
        pose.m_252880_(0, 0.75f, 0);
        if (baseXRot != 0) pose.m_252781_(Axis.f_252529_.m_252961_(baseXRot));
        base.m_104306_(pose, vc, light, overlay, r, g, b, a);

        for (int z = 0; z < this.segs.length; z++) {
            pose.m_252880_(0, -0.5f, 0);
            pose.m_252781_(Axis.f_252529_.m_252961_(this.xRot[z]));
            pose.m_252781_(Axis.f_252403_.m_252961_(this.zRot[z]));
            // per sweeps 0..π across each run of 8 segments. z=0 gives 0, z=7 gives π, and z=8
            // starts over at 0.
            float per = (float) (Math.PI * (z % TAPER_PERIOD / (TAPER_PERIOD - 1f)));
            // sin(per) is 0 at both ends of a period and 1 at its middle, so with height 1 the
            // middle segments shrink toward zero scale.
            float scl = this.height - (float) Math.sin(per);
            float mod = (float) Math.sin(ageTicks / 12f - per) * 0.33f;
            // Squaring keeps the bulge non-negative, between 0 and about 0.109.
            mod *= mod;
            pose.m_85836_();
            pose.m_85841_(scl + mod, scl * 0.9f, scl + mod);
            this.segs[z].m_104306_(pose, vc, light, overlay, r, g, b, a);
            pose.m_85849_();
        }
        if (head != null) {
            // The head and the orb each get their own push/pop with the same 0.5 step, so both sit
            // at the same spot past the last segment rather than one after the other.
            pose.m_85836_();
            pose.m_252880_(0, -0.5f, 0);
            this.head.m_104306_(pose, vc, light, overlay, r, g, b, a);
            pose.m_85849_();
        }
        if (orb != null) {
            pose.m_85836_();
            pose.m_252880_(0, -0.5f, 0);
            this.orb.m_104306_(pose, vc, light, overlay, r, g, b, a);
            pose.m_85849_();
        }
        // This balances the push at the start of the method.
        pose.m_85849_();
    }
}
