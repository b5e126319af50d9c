/*
 * Binds each of the mod's five particle types to the factory that builds its particles, on the mod
 * event bus and client side only; registerSpriteSet passes each factory the sprite set loaded for
 * its type.
 */
package com.prirevo.exthaum.client.fx;

import com.prirevo.exthaum.ThaumSetup;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the sprite-set providers for the mod's particle types. Nothing is registered while the
 * feature is disarmed.
 */
@Mod.EventBusSubscriber(modid = "exthaum", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ThaumFxClient {

    private ThaumFxClient() {}

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Read when the event fires: if the feature is disarmed at that moment, none of the five
        // types below gets a provider.
        if (!ThaumSetup.armed()) return;
        event.registerSpriteSet(ThaumFxTypes.TAINT_MOTE,  TaintMoteParticle.Provider::new);
        event.registerSpriteSet(ThaumFxTypes.DAEMON_MOTE, TaintMoteParticle.DaemonProvider::new);
        event.registerSpriteSet(ThaumFxTypes.SLASH,       SlashPlaneParticle.Provider::new);
        event.registerSpriteSet(ThaumFxTypes.NITOR_CORE,  NitorCoreParticle.Provider::new);
        event.registerSpriteSet(ThaumFxTypes.NITOR_FLAME, NitorFlameParticle.Provider::new);
    }
}
