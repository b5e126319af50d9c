// Plain stand-in of net.minecraft.network.protocol.Packet, written from the mod's calls.
package net.minecraft.network.protocol;

/** A packet for a listener; the stand-in hands packets over in-process. */
public interface Packet<T> {
    void m_5797_(T listener);
}
