// Plain stand-in of net.minecraft.client.renderer.blockentity.BlockEntityRenderer, written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Draws one kind of block entity, from its block's corner. */
public interface BlockEntityRenderer<T extends BlockEntity> {
    void m_6922_(T be, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay);

    /** Drawn even when its block is out of view. */
    default boolean m_5932_(T be) { return false; }

    /** How far away it is still drawn, in blocks. */
    default int m_142163_() { return 64; }
}
