// Plain stand-in of net.minecraft.sounds.SoundEvents, written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays, registered under their field names (the stand-in plays no audio). */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11671_ = register("f_11671_");
    public static final SoundEvent f_11677_ = register("f_11677_");
    public static final SoundEvent f_11678_ = register("f_11678_");
    public static final SoundEvent f_11736_ = register("f_11736_");
    public static final SoundEvent f_11738_ = register("f_11738_");
    public static final SoundEvent f_11837_ = register("f_11837_");
    public static final SoundEvent f_11852_ = register("f_11852_");
    public static final SoundEvent f_11887_ = register("f_11887_");
    public static final SoundEvent f_11913_ = register("f_11913_");
    public static final SoundEvent f_11937_ = register("f_11937_");
    public static final SoundEvent f_12019_ = register("f_12019_");
    public static final SoundEvent f_12031_ = register("f_12031_");
    public static final SoundEvent f_12052_ = register("f_12052_");
    public static final SoundEvent f_12444_ = register("f_12444_");
    public static final SoundEvent f_144243_ = register("f_144243_");

    private static SoundEvent register(String name) {
        // Registers each sound under its field name, unlike the game, whose sound ids are dotted
        // names such as entity.player.levelup.
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
    }
}
