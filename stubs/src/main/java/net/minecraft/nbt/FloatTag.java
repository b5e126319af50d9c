// Plain stand-in of net.minecraft.nbt.FloatTag, written from the mod's calls.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    final float value;

    public FloatTag(float value) {
        this.value = value;
    }

    @Override public byte m_7060_() { return TAG_FLOAT; }
    @Override public FloatTag m_6426_() { return this; }
    @Override Number number() { return value; }
    @Override public String toString() { return value + "f"; }
}
