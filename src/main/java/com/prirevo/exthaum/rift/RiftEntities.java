/*
 * Registers the flux rift entity type, a 2-by-2 box tracked from up to 128 blocks away and updated
 * every 20 ticks. FLUX_RIFT can only be resolved, as openRift in RiftSetup does, after register
 * has attached the deferred register to the mod bus.
 */
package com.prirevo.exthaum.rift;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Deferred entity-type registration for the rift package. */
public final class RiftEntities
{
    private RiftEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "exthaum");

    /** The flux rift. */
    public static final RegistryObject<EntityType<FluxRiftEntity>> FLUX_RIFT =
        ENTITIES.register("thaum_flux_rift", () -> EntityType.Builder
            .<FluxRiftEntity>m_20704_(FluxRiftEntity::new, MobCategory.MISC)
            .m_20699_(2.0F, 2.0F)
            .setTrackingRange(128)
            .setUpdateInterval(20)
            .m_20719_()            // can't burn
            .m_20712_("thaum_flux_rift"));

    public static void register(IEventBus modBus)
    {
        // RiftSetup.register calls this at most once, because its registered flag guards repeat
        // calls.
        ENTITIES.register(modBus);
    }
}
