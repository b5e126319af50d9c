/*
 * Declares a deferred register of sound events in the "exthaum" namespace and fills it through one
 * helper. Nothing reaches the game registry until SOUNDS is attached to the mod event bus, and
 * each RegistryObject resolves only after that registration event has run.
 */
package com.prirevo.exthaum.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's sound events, each named "exthaum:<name>".
 */
public final class ThaumSoundRegistry {

    private ThaumSoundRegistry() {}

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "exthaum");

    /** A dust-triggered block swap. */
    public static final RegistryObject<SoundEvent> POOF = sound("poof");
    /** Salis Mundus used on a block. */
    public static final RegistryObject<SoundEvent> DUST = sound("dust");
    public static final RegistryObject<SoundEvent> PAGE = sound("page");
    public static final RegistryObject<SoundEvent> WIND = sound("wind");
    public static final RegistryObject<SoundEvent> WANDFAIL = sound("wandfail");
    /** Played by the tainted entities through ThaumSounds. */
    public static final RegistryObject<SoundEvent> TENTACLE = sound("tentacle");

    /**
     * Registers under the bare name and builds the event from the same name in the "exthaum"
     * namespace, so the registry key and the sound's own location always match.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("exthaum", name)));
    }
}
