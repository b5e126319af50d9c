// Plain stand-in of net.minecraft.nbt.IntTag, written from the mod's calls.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    final int value;

    public IntTag(int value) {
        this.value = value;
    }

    @Override public byte m_7060_() { return TAG_INT; }
    @Override public IntTag m_6426_() { return this; }
    @Override Number number() { return value; }
    @Override public String toString() { return String.valueOf(value); }
}
