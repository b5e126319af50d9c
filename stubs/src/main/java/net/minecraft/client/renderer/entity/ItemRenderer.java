// Plain stand-in of net.minecraft.client.renderer.entity.ItemRenderer, written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

/**
 * Draws item stacks. The stand-in has no item models: an item is drawn as one flat quad (both
 * sides) with its item texture.
 */
public class ItemRenderer {
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        if (stack.m_41619_()) return;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        ResourceLocation texture = id == null ? new ResourceLocation("minecraft", "textures/item/barrier.png")
                : new ResourceLocation(id.m_135827_(), "textures/item/" + id.m_135815_() + ".png");
        // Each item gets its own texture, render type and vertex count here; the game draws items
        // from the block atlas through a few shared sheet render types.
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(texture));
        Matrix4f m = pose.m_85850_().m_252922_();
        float[][] corners = {{-0.5F, 0, 0, 1}, {0.5F, 0, 1, 1}, {0.5F, 1, 1, 0}, {-0.5F, 1, 0, 0}};
        for (int side = 0; side < 2; side++) {
            for (int k = 0; k < 4; k++) {
                float[] c = corners[side == 0 ? k : 3 - k];
                vc.m_252986_(m, c[0], c[1], 0).m_85950_(1, 1, 1, 1).m_7421_(c[2], c[3]).m_86008_(overlay).m_85969_(light)
                        .m_252939_(pose.m_85850_().m_252943_(), 0, 0, side == 0 ? 1 : -1).m_5752_();
            }
        }
    }
}
