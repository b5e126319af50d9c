// Plain stand-in of net.minecraft.nbt.DoubleTag, written from the mod's calls.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    final double value;

    public DoubleTag(double value) {
        this.value = value;
    }

    /**
     * Always new here; the game shares one zero tag.
     */
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }

    @Override public byte m_7060_() { return TAG_DOUBLE; }
    @Override public DoubleTag m_6426_() { return this; }
    @Override Number number() { return value; }
    @Override public String toString() { return value + "d"; }
}
