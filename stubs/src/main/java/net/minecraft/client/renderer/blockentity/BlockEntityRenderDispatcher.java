// Plain stand-in of net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher, written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The block-entity renderers by block-entity type. */
public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Makes every registered renderer (the game does this when its resources load). */
    public void bake(EntityModelSet models) {
        renderers.clear();
        // This context carries only the model set; the game's context also hands renderers the
        // dispatchers, the item renderer and the font.
        BlockEntityRendererProvider.Context ctx = new BlockEntityRendererProvider.Context(models);
        providers.forEach((type, provider) -> renderers.put(type, provider.m_173570_(ctx)));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends BlockEntity> BlockEntityRenderer<T> m_112265_(T be) {
        return (BlockEntityRenderer<T>) renderers.get(be.m_58903_());
    }
}
