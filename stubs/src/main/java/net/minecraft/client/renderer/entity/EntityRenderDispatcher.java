// Plain stand-in of net.minecraft.client.renderer.entity.EntityRenderDispatcher, written from the mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;

import org.joml.Quaternionf;

/** The entity renderers by entity type, and the camera turn renderers face billboards to. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Quaternionf cameraOrientation = new Quaternionf();

    /**
     * Only item entities get a built-in renderer; Minecraft registers all vanilla types.
     */
    public EntityRenderDispatcher() { register(ItemEntity.TYPE, ItemEntityRenderer::new); }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Makes every registered renderer (the game does this when its resources load). */
    public void bake(ItemRenderer itemRenderer, EntityModelSet models) {
        renderers.clear();
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(this, itemRenderer, models);
        providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(ctx)));
    }

    public void prepare(Camera camera) { cameraOrientation.set(camera.m_253121_()); }

    public Quaternionf m_253208_() { return cameraOrientation; }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }
}
