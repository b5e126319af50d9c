// Plain stand-in of net.minecraft.network.protocol.game.ClientGamePacketListener, written from the mod's calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
    void m_5998_(ClientboundBlockEntityDataPacket packet);
}
