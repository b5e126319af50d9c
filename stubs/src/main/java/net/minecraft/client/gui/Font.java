// Plain stand-in of net.minecraft.client.gui.Font, written from the mod's calls.
package net.minecraft.client.gui;

/** The GUI font: Java2D's plain 8-pixel font. */
public class Font {

    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
}
