package com.prirevo.exthaum.sound;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.entity.ThaumSounds;

import net.minecraftforge.eventbus.api.IEventBus;

/** Sound event registration entry — falls through when unarmed. */
public final class ThaumSoundSetup {

    private ThaumSoundSetup() {}

    private static boolean registered;

    public static void register(IEventBus modBus) {
        // Later calls return at once, so the register is attached to the bus only once.
        if (registered) return;
        // When unarmed nothing is attached and the flag stays unset, so a later armed call still
        // registers.
        if (!ThaumSetup.armed()) return;

        ThaumSoundRegistry.SOUNDS.register(modBus);
        // The tentacle sound only exists once the registry event has run; until then the supplier
        // gives null, which ThaumSounds treats as "no sound".
        ThaumSounds.setTentacle(() -> ThaumSoundRegistry.TENTACLE.getOptional().orElse(null));
        // Set after attaching, so an exception leaves registration retryable.
        registered = true;
        // Counts every sound event declared in ThaumSoundRegistry.
        ThaumMod.LOGGER.info("[THAUM/SOUND] {} sound event(s) registered",
                ThaumSoundRegistry.SOUNDS.getEntries().size());
    }
}
