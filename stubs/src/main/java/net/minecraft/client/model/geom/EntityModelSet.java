// Plain stand-in of net.minecraft.client.model.geom.EntityModelSet, written from the mod's calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.SilverfishModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The layer definitions by layer name: the vanilla ones and those the mods register. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /**
     * Only the silverfish layer is preset, unlike the game's full vanilla set.
     */
    public EntityModelSet() { roots.put(ModelLayers.f_171235_, SilverfishModel.createBodyLayer()); }

    public void register(ModelLayerLocation layer, LayerDefinition definition) { roots.put(layer, definition); }

    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition def = roots.get(layer);
        if (def == null) throw new IllegalArgumentException("No model for layer " + layer);
        return def.m_171564_();
    }
}
