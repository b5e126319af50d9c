// Plain stand-in of net.minecraft.client.model.geom.ModelPart, written from the mod's calls.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A baked part: boxes drawn as six quads each, then its children, under its own pose. */
public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    private final List<float[]> cubes;
    private final int texWidth, texHeight;
    private final Map<String, ModelPart> children;

    public ModelPart(List<float[]> cubes, int texWidth, int texHeight, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
        this.children = children;
    }

    public void m_171322_(PartPose pose) {
        f_104200_ = pose.x; f_104201_ = pose.y; f_104202_ = pose.z;
        f_104203_ = pose.xRot; f_104204_ = pose.yRot; f_104205_ = pose.zRot;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_104301_(PoseStack pose, VertexConsumer vc, int light, int overlay) {
        m_104306_(pose, vc, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Draws whenever the part has boxes or children, while the game's part also skips drawing when
     * its visible flag is off, a flag this stub lacks.
     */
    public void m_104306_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        if (cubes.isEmpty() && children.isEmpty()) return;
        pose.m_85836_();
        pose.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        for (float[] c : cubes) drawBox(pose.m_85850_(), vc, c, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104306_(pose, vc, light, overlay, r, g, b, a);
        pose.m_85849_();
    }

    /** Corner indices of each face (-x, +x, -y, +y, -z, +z) and the face normals. */
    private static final int[][] FACES = {{0, 4, 6, 2}, {5, 1, 3, 7}, {0, 1, 5, 4}, {6, 7, 3, 2}, {1, 0, 2, 3}, {4, 5, 7, 6}};
    private static final float[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

    private void drawBox(PoseStack.Pose pose, VertexConsumer vc, float[] c, int light, int overlay,
                         float r, float g, float b, float a) {
        Matrix4f m = pose.m_252922_();
        Matrix3f n = pose.m_252943_();
        float u = c[0], v = c[1], x0 = c[2], y0 = c[3], z0 = c[4], w = c[5], h = c[6], d = c[7];
        float[][] corner = new float[8][];
        for (int i = 0; i < 8; i++) {
            corner[i] = new float[]{(x0 + ((i & 1) != 0 ? w : 0)) / 16.0F, (y0 + ((i & 2) != 0 ? h : 0)) / 16.0F,
                    (z0 + ((i & 4) != 0 ? d : 0)) / 16.0F};
        }
        float[][] uvCorners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int f = 0; f < 6; f++) {
            for (int k = 0; k < 4; k++) {
                float[] p = corner[FACES[f][k]];
                // Every face samples the same w by h rectangle at the box's texture offset, while
                // the game's cube unfolds its six faces into separate regions around that offset.
                float tu = (u + uvCorners[k][0] * w) / texWidth, tv = (v + uvCorners[k][1] * h) / texHeight;
                vc.m_252986_(m, p[0], p[1], p[2]).m_85950_(r, g, b, a).m_7421_(tu, tv).m_86008_(overlay).m_85969_(light)
                        .m_252939_(n, NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]).m_5752_();
            }
        }
    }
}
