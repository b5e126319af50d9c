// Plain stand-in of net.minecraft.client.model.SilverfishModel, written from the mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

/** A segmented crawling body: a row of boxes along z that sway side to side as it moves. */
public class SilverfishModel<T extends Entity> extends EntityModel<T> {
    private static final int SEGMENTS = 7;

    private final ModelPart root;
    private final ModelPart[] segments = new ModelPart[SEGMENTS];

    public SilverfishModel(ModelPart root) {
        this.root = root;
        for (int i = 0; i < SEGMENTS; i++) segments[i] = root.m_171324_("segment" + i);
    }

    /** Seven boxes, widest in the middle, lying along z on the ground. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        int[] width = {3, 4, 6, 3, 2, 2, 1};
        float z = -3.5F;
        // Builds only the seven segments, while the game's silverfish mesh also has three layer
        // parts over the body.
        for (int i = 0; i < SEGMENTS; i++) {
            int w = width[i];
            root.m_171599_("segment" + i, CubeListBuilder.m_171558_().m_171514_(0, i * 4)
                    .m_171481_(-w / 2.0F, 0, -1, w, w / 1.5F + 1, 2), PartPose.m_171419_(0, 24 - (w / 1.5F + 1), z));
            z += 2;
        }
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Sets only each segment's yaw, while the game's model also shifts each segment sideways
        // as it sways.
        for (int i = 0; i < SEGMENTS; i++) segments[i].f_104204_ = (float) Math.sin(ageInTicks * 0.9F + i * 0.45F) * 0.1F * (1 + Math.abs(i - 2));
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, vc, light, overlay, r, g, b, a);
    }
}
