// Plain stand-in of net.minecraft.util.StringRepresentable, written from the mod's calls.
package net.minecraft.util;

/** A value with a lower-case name used in saved data and block-state properties. */
public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();
}
