// Plain stand-in of net.minecraft.nbt.LongTag, written from the mod's calls.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    final long value;

    public LongTag(long value) {
        this.value = value;
    }

    @Override public byte m_7060_() { return TAG_LONG; }
    @Override public LongTag m_6426_() { return this; }
    @Override Number number() { return value; }
    @Override public String toString() { return value + "L"; }
}
