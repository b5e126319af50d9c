package com.prirevo.exthaum.entity;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/**
 * Holds the optional tentacle sound of the tainted entities.
 */
public final class ThaumSounds {

    private static Supplier<SoundEvent> tentacle;

    private ThaumSounds() {}

    /** Ignores a null supplier, keeping the previous one. */
    public static void setTentacle(Supplier<SoundEvent> supplier) {
        if (supplier != null) tentacle = supplier;
    }

    public static boolean hasTentacle() {
        // The supplier may still return null, so both must be present.
        return tentacle != null && tentacle.get() != null;
    }

    /** No-op when there is no sound to play, so callers never need to check first. */
    public static void playTentacle(Entity source) {
        SoundEvent event = tentacle == null ? null : tentacle.get();
        // Plays only on the server side; a client call does nothing.
        if (source == null || event == null || source.m_9236_().m_5776_()) return;

        // Bigger entities sound louder and lower: height 3 gives volume 0.375 and pitch 1.0.
        float scale = source.m_20206_();
        source.m_9236_().m_6263_(null, source.m_20185_(), source.m_20186_(), source.m_20189_(), event,
                SoundSource.HOSTILE, scale / 8F, 1.3F - scale / 10F);
    }
}
