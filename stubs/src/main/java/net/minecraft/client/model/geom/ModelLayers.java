// Plain stand-in of net.minecraft.client.model.geom.ModelLayers, written from the mod's calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** The vanilla model layers the mod bakes. */
public final class ModelLayers {
    private ModelLayers() {}

    public static final ModelLayerLocation f_171235_ =
            new ModelLayerLocation(new ResourceLocation("minecraft", "silverfish"), "main");
}
