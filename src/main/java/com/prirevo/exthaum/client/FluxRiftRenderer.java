/*
 * Draws the rift as a translucent, glowing tube along the entity's ribbon of points. In each pass,
 * every spine point is wobbled over time, given a tangent and a twist-free normal, inflated into a
 * ring of vertices, and stitched to the previous ring as quads. Passes repeat this with a
 * different radius and alpha. Two reusable ring arrays alternate as previous and current ring, and
 * the normal and the texture v coordinate carry from one point to the next within a pass. wobbled,
 * tangentAt and radiusAt shift time by the same per-point phase, so position, direction and
 * thickness move together.
 */
package com.prirevo.exthaum.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.rift.FluxRiftEntity;
import com.prirevo.exthaum.rift.RiftConfig;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws {@link FluxRiftEntity} as a tapered tube: a sine-wobbled spine of
 * points ({@link FluxRiftEntity#ribbon()}) is inflated into rings, the rings are
 * stitched into an open tube, and the tube is drawn over several passes with
 * different radius and alpha. All tunables live in {@link RiftFxConfig}.
 */
@OnlyIn(Dist.CLIENT)
public class FluxRiftRenderer extends EntityRenderer<FluxRiftEntity> {

    private static final ResourceLocation TUBE = new ResourceLocation("exthaum", "textures/entity/thaum_rift_tube.png");

    // Reused scratch rings. Two slots, written and read in a strict prev/cur
    // ping-pong, so a still-needed ring is never overwritten.
    private final Vec3[] ringA = new Vec3[64];
    private final Vec3[] ringB = new Vec3[64];

    public FluxRiftRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0F;
    }

    @Override
    public ResourceLocation m_5478_(FluxRiftEntity entity) {
        return TUBE;
    }

    @Override
    public boolean m_5523_(FluxRiftEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The rift's own box is padded by cullPadding so the tube, which wobbles and swells beyond
        // it, is not culled while part of it is still on screen.
        AABB box = entity.m_20191_().m_82400_(RiftFxConfig.cullPadding);
        return frustum.m_113029_(box);
    }

    @Override
    public void m_7392_(FluxRiftEntity rift, float entityYaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight) {
        if (!RiftFxConfig.enabled) return;
        List<Vec3> points = rift.ribbon();
        int n = points.size();
        // A tube needs at least two rings to stitch one segment, so shorter ribbons draw nothing.
        if (n < 2) return;

        int sides = Math.max(3, Math.min(RiftFxConfig.sides, 32));
        if (ringA.length < sides + 1 || ringB.length < sides + 1) return; // safety

        // Lower stability wobbles harder. With the defaults, stability 25 gives 1 - 25/50 = 0.5,
        // and stability -50 gives 2, which is clamped to 1.5. Stability above 50 clamps to 0,
        // which turns the spine wobble off.
        float amp = 1.0F - (float) rift.riftStability() / RiftFxConfig.wobbleStabilityDiv;
        amp = Math.max(0, Math.min(RiftFxConfig.wobbleMax, amp));

        float time = rift.f_19797_ + partialTick;
        // rift size -> overall scale: minSizeScale at size 0, full scale at maxSize.
        float sizeFrac = Math.min(1.0F, (float) rift.riftSize()
                / Math.max(1, RiftConfig.get().maxSize));
        // Example: a rift at half of maxSize gives 0.25 + 0.75 × 0.5 = 0.625. maxSize is clamped
        // to at least 1 so the division cannot be by zero.
        float sizeScale = RiftFxConfig.minSizeScale + (1.0F - RiftFxConfig.minSizeScale) * sizeFrac;

        int rgb = Aspects.FLUX.color();
        // Splits the 0xRRGGBB flux colour into channel floats in 0..1.
        float cr = ((rgb >> 16) & 0xFF) / 255F;
        float cg = ((rgb >> 8) & 0xFF) / 255F;
        float cb = (rgb & 0xFF) / 255F;

        // scroll the texture with the entity's age
        float uOff = (time * RiftFxConfig.scrollU) % 1.0F;
        // Taking the remainder keeps both offsets in 0..1 however old the entity gets.
        float vOff = (time * RiftFxConfig.scrollV) % 1.0F;
        // scrolling energy layer at full brightness
        RenderType type = RenderType.m_110436_(TUBE, uOff, vOff);
        VertexConsumer vc = buffers.m_6299_(type);
        // Block and sky light packed at maximum, used instead of packedLight so the tube stays
        // bright in darkness.
        int light = 0x00F000F0;
        pose.m_85836_();
        Matrix4f m4 = pose.m_85850_().m_252922_();
        Matrix3f m3 = pose.m_85850_().m_252943_();

        // Passes run only as far as both arrays have entries, so the extra entries of a longer
        // array are ignored.
        int passes = Math.min(RiftFxConfig.passRadius.length, RiftFxConfig.passAlpha.length);
        for (int p = 0; p < passes; p++) {
            float radiusMul = RiftFxConfig.passRadius[p] * sizeScale;
            float ringAlpha = RiftFxConfig.passAlpha[p];
            // Ring state restarts at each pass: nothing is stitched until the second point, and
            // the normal is reseeded from world axes.
            Vec3[] prevRing = null;
            float prevV = 0F;
            Vec3 prevCentre = Vec3.f_82478_;
            Vec3 prevNormal = null;

            for (int i = 0; i < n; i++) {
                Vec3 centre = wobbled(points, i, n, time, amp);
                Vec3 axis = tangentAt(points, i, n, time, amp);

                // parallel-transport the frame so the ring doesn't twist
                prevNormal = transport(prevNormal, axis);
                Vec3 nx = prevNormal;
                Vec3 bx = axis.m_82537_(nx).m_82541_();

                float radius = radiusAt(i, n, time, amp) * radiusMul * RiftFxConfig.tubeRadius;
                // Picks the array that does not hold prevRing: the first point of a pass uses
                // ringA, then B, A, B, so the ring being stitched from is never overwritten.
                Vec3[] cur = (prevRing == ringA) ? ringB : ringA;
                ring(cur, centre, nx, bx, radius, sides);

                // v grows with the distance travelled along the spine. Two rings 2 blocks apart
                // with texRepeatPerBlock 0.5 differ by 1.0, one full texture repeat.
                float v = (prevRing == null)
                        ? 0F
                        : prevV + (float) centre.m_82554_(prevCentre) * RiftFxConfig.texRepeatPerBlock;

                if (prevRing != null) {
                    stitch(vc, m4, m3, prevRing, cur, centre, sides,
                            cr, cg, cb, ringAlpha, light, prevV, v);
                }
                prevRing = cur;
                prevV = v;
                prevCentre = centre;
            }
        }

        // Pops the pose pushed before the passes, restoring it before the superclass call.
        pose.m_85849_();
        super.m_7392_(rift, entityYaw, partialTick, pose, buffers, packedLight);
    }

    // ---- spine sampling -------------------------------------------------------

    private static Vec3 wobbled(List<Vec3> pts, int i, int n, float time, float amp) {
        // Shifts the point by three sines of different periods with amplitude wobbleAmount × amp.
        // Points before the middle index get their time advanced by i × phasePerSegment and points
        // after it get it delayed. For n = 5, index 1 uses time + 10, index 3 uses time − 30, and
        // index 2 is unshifted. An amp of zero or less returns the stored point.
        Vec3 p = pts.get(i);
        if (amp <= 0) return p;
        float t = time;
        int mid = n / 2;
        if (i > mid) t -= i * RiftFxConfig.phasePerSegment;
        else if (i < mid) t += i * RiftFxConfig.phasePerSegment;
        double amt = RiftFxConfig.wobbleAmount * amp;
        return new Vec3(
                p.f_82479_ + Math.sin(t / RiftFxConfig.periodX) * amt,
                p.f_82480_ + Math.sin(t / RiftFxConfig.periodY) * amt,
                p.f_82481_ + Math.sin(t / RiftFxConfig.periodZ) * amt);
    }

    private static float radiusAt(int i, int n, float time, float amp) {
        // Sine taper along the ribbon, 0 at both ends and 1 in the middle; for n = 5, index 2
        // gives sin(π/2) = 1. n - 1 is clamped to 1 so n = 1 cannot divide by zero.
        float taper = (float) Math.sin(Math.PI * ((float) i / Math.max(1, n - 1)));
        taper = 0.15F + 0.85F * taper; // keep the ends from fully closing to a point
        float t = time;
        int mid = n / 2;
        if (i > mid) t -= i * RiftFxConfig.phasePerSegment;
        else if (i < mid) t += i * RiftFxConfig.phasePerSegment;
        // The pulse scales the radius by 1 ± wobbleAmount × amp, for example between 0.85 and 1.15
        // at amp 1.5.
        float pulse = 1.0F - (float) Math.sin(t / RiftFxConfig.periodRadius)
                * RiftFxConfig.wobbleAmount * amp;
        return taper * pulse;
    }

    private static Vec3 tangentAt(List<Vec3> pts, int i, int n, float time, float amp) {
        // Central difference through the neighbouring wobbled points. At the ends the clamped
        // index makes it one-sided, and coincident neighbours fall back to straight up.
        Vec3 before = wobbled(pts, Math.max(0, i - 1), n, time, amp);
        Vec3 after = wobbled(pts, Math.min(n - 1, i + 1), n, time, amp);
        Vec3 t = after.m_82546_(before);
        double len = t.m_82553_();
        return len < 1.0E-6 ? new Vec3(0, 1, 0) : t.m_82490_(1.0 / len);
    }

    // ---- parallel transport (keeps the ring frame from spinning) -------------

    private static Vec3 transport(Vec3 prevNormal, Vec3 tangent) {
        // With no previous normal (the first ring of a pass), the seed is world up. When the
        // tangent is nearly vertical (|y| ≥ 0.9), the x axis is used instead, since up would
        // almost coincide with the tangent.
        Vec3 seed = (prevNormal != null) ? prevNormal
                : (Math.abs(tangent.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0));
        // Subtracts the seed's component along the tangent, leaving a vector perpendicular to it.
        Vec3 proj = seed.m_82546_(tangent.m_82490_(seed.m_82526_(tangent)));
        double len = proj.m_82553_();
        if (len < 1.0E-6) { // prev parallel to new tangent -> pick another axis
            Vec3 fallback = Math.abs(tangent.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
            proj = fallback.m_82546_(tangent.m_82490_(fallback.m_82526_(tangent)));
            len = proj.m_82553_();
            if (len < 1.0E-6) return new Vec3(1, 0, 0);
        }
        return proj.m_82490_(1.0 / len);
    }

    private static void ring(Vec3[] out, Vec3 centre, Vec3 nx, Vec3 bx, float radius, int sides) {
        // Writes sides + 1 points, and the last repeats angle 0. This gives the seam its own
        // vertex at u = 1 and lets stitch read out[s + 1] for the final side. With sides 6 the
        // angles are 0°, 60°, …, 300°, 0°.
        for (int s = 0; s <= sides; s++) { // wraps at s==sides
            double ang = (s % sides) * (2.0 * Math.PI / sides);
            double cx = Math.cos(ang) * radius, cy = Math.sin(ang) * radius;
            out[s] = new Vec3(
                    centre.f_82479_ + nx.f_82479_ * cx + bx.f_82479_ * cy,
                    centre.f_82480_ + nx.f_82480_ * cx + bx.f_82480_ * cy,
                    centre.f_82481_ + nx.f_82481_ * cx + bx.f_82481_ * cy);
        }
    }

    private static void stitch(VertexConsumer vc, Matrix4f m4, Matrix3f m3,
                               Vec3[] a, Vec3[] b, Vec3 bCentre, int sides,
                               float cr, float cg, float cb, float alpha, int light, float v0, float v1) {
        for (int s = 0; s < sides; s++) {
            float u0 = (float) s / sides, u1 = (float) (s + 1) / sides;
            // Normals point radially out from the newer ring's centre, and that centre is used for
            // both rings of the segment.
            Vec3 na = a[s].m_82546_(bCentre), nb = b[s].m_82546_(bCentre);
            na = normalize(na); nb = normalize(nb);
            // Each side emits one quad in the order a[s], a[s+1], b[s+1], b[s]. u runs across the
            // side, and v0/v1 run along the spine.
            put(vc, m4, m3, a[s], u0, v0, cr, cg, cb, alpha, light, na);
            put(vc, m4, m3, a[s + 1], u1, v0, cr, cg, cb, alpha, light, na);
            put(vc, m4, m3, b[s + 1], u1, v1, cr, cg, cb, alpha, light, nb);
            put(vc, m4, m3, b[s], u0, v1, cr, cg, cb, alpha, light, nb);
        }
    }

    private static Vec3 normalize(Vec3 v) {
        double len = v.m_82553_();
        // Near-zero vectors fall back to straight up instead of being divided by a tiny length.
        return len < 1.0E-6 ? new Vec3(0, 1, 0) : v.m_82490_(1.0 / len);
    }

    private static void put(VertexConsumer vc, Matrix4f m4, Matrix3f m3, Vec3 p,
                            float u, float v, float r, float g, float b, float a, int light, Vec3 n) {
        vc.m_252986_(m4, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(m3, (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_)
                .m_5752_();
    }
}
