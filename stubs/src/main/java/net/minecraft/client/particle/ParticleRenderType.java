// Plain stand-in of net.minecraft.client.particle.ParticleRenderType, written from the mod's calls.
package net.minecraft.client.particle;

/** How a group of particles is drawn; particles are batched by it. */
public interface ParticleRenderType {
    ParticleRenderType f_107429_ = () -> "particle_sheet_opaque";
    ParticleRenderType f_107431_ = () -> "particle_sheet_translucent";

    String name();
}
