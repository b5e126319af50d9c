// Plain stand-in of net.minecraft.nbt.ShortTag, written from the mod's calls.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    final short value;

    public ShortTag(short value) {
        this.value = value;
    }

    @Override public byte m_7060_() { return TAG_SHORT; }
    @Override public ShortTag m_6426_() { return this; }
    @Override Number number() { return value; }
    @Override public String toString() { return value + "s"; }
}
