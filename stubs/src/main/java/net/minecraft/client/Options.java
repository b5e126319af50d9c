// Plain stand-in of net.minecraft.client.Options, written from the mod's calls.
package net.minecraft.client;

/** The client's settings. */
public class Options {
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<ParticleStatus> m_231929_() { return particles; }

    /** In chunks. */
    public OptionInstance<Integer> m_231984_() { return renderDistance; }
}
