// Plain stand-in of net.minecraft.world.level.material.FluidState, written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluid.EMPTY);
    public static final FluidState WATER = new FluidState(Fluid.WATER);

    private final Fluid fluid;

    private FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean m_76178_() { return fluid == Fluid.EMPTY; }

    /** The stand-in's only fluid tag is minecraft:water, holding water. */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid == Fluid.WATER && tag.f_203868_().equals(new ResourceLocation("minecraft", "water"));
    }
}
