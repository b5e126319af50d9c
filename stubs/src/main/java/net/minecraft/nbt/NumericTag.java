// Plain stand-in of net.minecraft.nbt.NumericTag, written from the mod's calls.
package net.minecraft.nbt;

/** A number tag; CompoundTag's getters read any numeric type through these. */
public abstract class NumericTag implements Tag {
    abstract Number number();

    @Override
    public boolean equals(Object o) {
        // Boxed equals means NaN equals NaN and -0.0 differs from 0.0 here, unlike the game's ==
        // test.
        return o != null && o.getClass() == getClass() && number().equals(((NumericTag) o).number());
    }

    @Override
    public int hashCode() {
        return number().hashCode();
    }
}
