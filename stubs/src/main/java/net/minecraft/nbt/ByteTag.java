// Plain stand-in of net.minecraft.nbt.ByteTag, written from the mod's calls.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }

    @Override public byte m_7060_() { return TAG_BYTE; }
    @Override public ByteTag m_6426_() { return this; }
    @Override Number number() { return value; }
    @Override public String toString() { return value + "b"; }
}
