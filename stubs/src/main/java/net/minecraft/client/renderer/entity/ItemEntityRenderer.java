// Plain stand-in of net.minecraft.client.renderer.entity.ItemEntityRenderer, written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;

/** Draws a dropped item: its stack, bobbing and spinning with age. */
public class ItemEntityRenderer extends EntityRenderer<ItemEntity> {
    private final ItemRenderer itemRenderer;

    public ItemEntityRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.itemRenderer = ctx.m_174025_();
        this.f_114477_ = 0.15F;
    }

    @Override
    public ResourceLocation m_5478_(ItemEntity entity) { return new ResourceLocation("minecraft", "textures/atlas/blocks.png"); }

    @Override
    public void m_7392_(ItemEntity entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        float age = entity.f_19797_ + partialTick;
        pose.m_85836_();
        // The game adds each item's own random offset to this bob and to the spin, and draws extra
        // copies for big stacks; here all items move in step, drawn once.
        pose.m_252880_(0.0F, (float) Math.sin(age / 10.0F) * 0.1F + 0.1F, 0.0F);
        pose.m_252781_(Axis.f_252436_.m_252961_(age / 20.0F));
        pose.m_85841_(0.5F, 0.5F, 0.5F);
        itemRenderer.m_269128_(entity.m_32055_(), ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_,
                pose, buffers, entity.m_9236_(), entity.m_19879_());
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }
}
