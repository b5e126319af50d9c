package com.prirevo.exthaum.rift;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.entity.TaintEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Wiring for the flux rift: the entity type, its data-pack config, and the aura-trigger spawner.
 */
public final class RiftSetup
{
    private RiftSetup() {}

    private static boolean registered;

    public static boolean registered()
    {
        return registered;
    }

    public static void register(IEventBus modBus)
    {
        if (registered) return;
        // Leaves registered false, so a later call can try again once armed.
        if (!ThaumSetup.armed()) return;

        RiftEntities.register(modBus);

        // Reload listeners are added on the Forge game bus
        MinecraftForge.EVENT_BUS.addListener(RiftSetup::onAddReloadListeners);

        // From here on the aura trigger opens rifts through openRift.
        AuraApi.setRiftSpawner(RiftSetup::openRift);

        // The collapse burst's Flux Taint; the other payloads keep their defaults.
        RiftEvents.setPayloads(new RiftPayloads()
        {
            @Override
            public void applyFluxTaint(ServerLevel level, LivingEntity target, int seconds)
            {
                TaintEffects.applyFluxTaint(target, seconds * 20, 0);
            }
        });

        registered = true;
        ThaumMod.LOGGER.info("[THAUM/RIFT] registered and attached to the aura trigger; the loader reports the "
            + "enabled state on datapack load");
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event)
    {
        // A new instance is added on each reload event; results go to the shared static through
        // apply().
        event.addListener(new RiftConfig());
    }

    /**
     * Open a flux rift in the overcharged chunk. Skipped when disabled, too close to the build limits, not
     * in air, or within {@code spacingRadius} of another rift.
     */
    private static void openRift(ServerLevel level, ChunkPos chunk, float flux, float cap)
    {
        RiftConfig cfg = RiftConfig.get();
        // Checked on each trigger, so a /reload toggles spawning without a restart.
        if (!cfg.enabled) return;

        // Scatter from the chunk's corner block; surface height with skylight, a fixed Y otherwise
        BlockPos seedPos = new BlockPos(chunk.m_45604_() + level.f_46441_.m_188503_(cfg.scatterBlocks), 0,
            chunk.m_45605_() + level.f_46441_.m_188503_(cfg.scatterBlocks));
        BlockPos at;
        // True when the dimension has skylight.
        if (level.m_6042_().f_223549_())
        {
            at = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, seedPos);
        }
        else
        {
            at = new BlockPos(seedPos.m_123341_(), cfg.noSkyY, seedPos.m_123343_());
        }
        at = at.m_6630_(1 + level.f_46441_.m_188503_(cfg.liftMax));
        // The margin applies at both the top and the bottom build limit.
        if (at.m_123342_() >= level.m_151558_() - cfg.ceilingMargin) return;
        if (at.m_123342_() <= level.m_141937_() + cfg.ceilingMargin) return;
        // The rift must start in an air block.
        if (!level.m_46859_(at)) return;

        // A cube, not a sphere, so corners reach about 1.7 times the radius.
        AABB spacing = new AABB(at.m_123341_() - cfg.spacingRadius, at.m_123342_() - cfg.spacingRadius,
            at.m_123343_() - cfg.spacingRadius, at.m_123341_() + cfg.spacingRadius,
            at.m_123342_() + cfg.spacingRadius, at.m_123343_() + cfg.spacingRadius);
        if (!level.m_45976_(FluxRiftEntity.class, spacing).isEmpty()) return;

        FluxRiftEntity rift = RiftEntities.FLUX_RIFT.get().m_20615_(level);
        if (rift == null) return;
        rift.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        rift.riftSeed(level.f_46441_.m_188502_());
        rift.riftSize(cfg.startSize);
        rift.riftStability(0.0);
        // Spawn can fail; the rift is then simply not opened.
        if (!level.m_7967_(rift)) return;

        ThaumMod.LOGGER.debug("[THAUM/RIFT] opened at {} in {} (chunk flux {} of cap {})",
            at, level.m_46472_().m_135782_(), flux, cap);
    }
}
