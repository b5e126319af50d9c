/*
 * Creates the Thaum particle types eagerly as static instances, so emitters such as ThaumFxSeams
 * reference them directly, and hands them to the particle-type registry under fixed names during
 * RegisterEvent. Four are plain SimpleParticleType; the Nitor flame type carries NitorFlameOptions
 * and supplies its own codec.
 */
package com.prirevo.exthaum.client.fx;

import com.mojang.serialization.Codec;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Particle types for the Thaum effects, registered on the MOD bus only
 * when {@link ThaumSetup#armed()} is true.
 */
@Mod.EventBusSubscriber(modid = "exthaum", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ThaumFxTypes {

    private ThaumFxTypes() {}

    /** taint motes */
    public static final String TAINT_MOTE_NAME = "thaum_taint_mote";
    /** daemon silhouette motes */
    public static final String DAEMON_MOTE_NAME = "thaum_daemon_mote";

    public static final SimpleParticleType TAINT_MOTE = new SimpleParticleType(false);
    public static final SimpleParticleType DAEMON_MOTE = new SimpleParticleType(false);

    /** slash particle */
    public static final String SLASH_NAME = "thaum_slash";
    public static final SimpleParticleType SLASH = new SimpleParticleType(false);

    /** Nitor core speck */
    public static final String NITOR_CORE_NAME = "thaum_nitor_core";
    public static final SimpleParticleType NITOR_CORE = new SimpleParticleType(false);

    /** Nitor flame, option-carrying particle type */
    public static final String NITOR_FLAME_NAME = "thaum_nitor_flame";
    /**
     * Anonymous subclass because this type carries options: DESERIALIZER is passed to the
     * constructor and the overridden method returns NitorFlameOptions.CODEC.
     */
    public static final ParticleType<NitorFlameOptions> NITOR_FLAME = new ParticleType<NitorFlameOptions>(
            false, NitorFlameOptions.DESERIALIZER) {
        @Override
        public Codec<NitorFlameOptions> m_7652_() {
            return NitorFlameOptions.CODEC;
        }
    };

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // When disarmed the static instances still exist but stay unregistered; the emitting paths
        // in ThaumFxSeams and ThaumFxTick check armed() themselves before spawning.
        if (!ThaumSetup.armed()) return;
        event.register(ForgeRegistries.Keys.PARTICLE_TYPES, helper -> {
            // Each name constant pairs with its instance here, so a new type needs both a field
            // and a line below.
            helper.register(TAINT_MOTE_NAME, TAINT_MOTE);
            helper.register(DAEMON_MOTE_NAME, DAEMON_MOTE);
            helper.register(SLASH_NAME, SLASH);
            helper.register(NITOR_CORE_NAME, NITOR_CORE);
            helper.register(NITOR_FLAME_NAME, NITOR_FLAME);
        });
    }
}
