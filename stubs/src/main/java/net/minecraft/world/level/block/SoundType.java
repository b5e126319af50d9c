// Plain stand-in of net.minecraft.world.level.block.SoundType, written from the mod's calls.
package net.minecraft.world.level.block;

/** The sound set a block uses; the stand-in plays no audio, so only its name is kept. */
public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood");
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56744_ = new SoundType("glass");
    public static final SoundType f_56745_ = new SoundType("wool");
    public static final SoundType f_56719_ = new SoundType("f_56719_");
    public static final SoundType f_154654_ = new SoundType("amethyst");

    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
