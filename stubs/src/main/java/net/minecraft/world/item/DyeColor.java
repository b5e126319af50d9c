// Plain stand-in of net.minecraft.world.item.DyeColor, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.level.material.MapColor;

/** The sixteen dye colours, each with its name and map colour. */
public enum DyeColor {
    WHITE("white", 8, 0xFFFFFF), ORANGE("orange", 15, 0xD87F33), MAGENTA("magenta", 16, 0xB24CD8),
    LIGHT_BLUE("light_blue", 17, 0x6699D8), YELLOW("yellow", 18, 0xE5E533), LIME("lime", 19, 0x7FCC19),
    PINK("pink", 20, 0xF27FA5), GRAY("gray", 21, 0x4C4C4C), LIGHT_GRAY("light_gray", 22, 0x999999),
    CYAN("cyan", 23, 0x4C7F99), PURPLE("purple", 24, 0x7F3FB2), BLUE("blue", 25, 0x334CB2),
    BROWN("brown", 26, 0x664C33), GREEN("green", 27, 0x667F33), RED("red", 28, 0x993333),
    BLACK("black", 29, 0x191919);

    private final String name;
    private final MapColor mapColor;

    /**
     * Minecraft also holds an id and texture, firework and text colours, and reuses shared
     * MapColor constants.
     */
    DyeColor(String name, int mapId, int rgb) {
        this.name = name;
        this.mapColor = new MapColor(mapId, rgb);
    }

    public String m_41065_() { return name; }

    public MapColor m_284406_() { return mapColor; }

    @Override public String toString() { return name; }
}
