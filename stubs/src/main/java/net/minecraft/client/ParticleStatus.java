// Plain stand-in of net.minecraft.client.ParticleStatus, written from the mod's calls.
package net.minecraft.client;

/** The particles video setting. */
public enum ParticleStatus {
    ALL(0), DECREASED(1), MINIMAL(2);

    private final int id;

    ParticleStatus(int id) { this.id = id; }

    public int m_35965_() { return id; }
}
