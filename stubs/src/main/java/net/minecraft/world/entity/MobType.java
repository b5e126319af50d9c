// Plain stand-in of net.minecraft.world.entity.MobType, written from the mod's calls.
package net.minecraft.world.entity;

/** What kind of creature a mob is, for effects and enchantments that treat kinds differently. */
public class MobType {
    /**
     * Three kinds only; the game's class has five.
     */
    public static final MobType f_21640_ = new MobType();
    public static final MobType f_21641_ = new MobType();
    public static final MobType f_21642_ = new MobType();
}
