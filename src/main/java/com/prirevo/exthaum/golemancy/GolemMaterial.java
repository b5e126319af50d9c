/*
 * Defines the six golem materials as table rows that carry a body texture, an item tint and three
 * stats on top of the shared part data. Each row passes through def into the private constructor,
 * which wraps the single research key in a one-element array and derives both icon and texture
 * from the key. Rows initialise in declaration order after TABLE and are then checked by the
 * static block. byId, byKey, all and count all read that same TABLE.
 */
package com.prirevo.exthaum.golemancy;

import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/**
 * Every material in the golemancy system.
 */
public final class GolemMaterial extends GolemPart {

    public static final Table<GolemMaterial> TABLE = new Table<>("golem material");

    /** The material's golem body texture. */
    public final ResourceLocation texture;

    /** The material's item tint colour. */
    public final int itemColor;

    /** Per-material combat and durability stats. */
    public final int healthMod;
    public final int armor;
    public final int damage;

    /**
     * matTexture runs twice, once for the icon handed to super and once for texture, so the two
     * are separate but equal locations. Every material passes null as its model.
     */
    private GolemMaterial(byte id, String key, String research, int itemColor,
                          int healthMod, int armor, int damage, GolemTrait... traits) {
        // The body texture, keyed off the material key, doubles as the icon.
        super("material", id, key, new String[]{ research },
              matTexture(key), null, traits);
        this.texture = matTexture(key);
        this.itemColor = itemColor;
        this.healthMod = healthMod;
        this.armor = armor;
        this.damage = damage;
    }

    /** Path the per-material golem body texture sits at. */
    private static ResourceLocation matTexture(String key) {
        // Locale.ROOT keeps lower-casing independent of the default locale, so "THAUMIUM" always
        // maps to exthaum:textures/entity/golems/mat_thaumium.png.
        return new ResourceLocation("exthaum", "textures/entity/golems/mat_"
                + key.toLowerCase(Locale.ROOT) + ".png");
    }

    /**
     * Arguments map by position, so WOOD's 6, 2, 1 become healthMod 6, armor 2 and damage 1.
     */
    private static GolemMaterial def(String key, String research, int color,
                                     int hp, int armor, int dmg, GolemTrait... traits) {
        return TABLE.add(new GolemMaterial(TABLE.nextId(), key, research, color, hp, armor, dmg, traits));
    }

    // ---- the six rows -----------------------------------------------------------
    public static final GolemMaterial WOOD     = def("WOOD",     "MATSTUDWOOD",     0x4D332A,
        6, 2, 1, GolemTrait.LIGHT);
    public static final GolemMaterial IRON     = def("IRON",     "MATSTUDIRON",     0xFFFFFF,
        20, 8, 3, GolemTrait.HEAVY, GolemTrait.FIREPROOF, GolemTrait.BLASTPROOF);
    public static final GolemMaterial CLAY     = def("CLAY",     "MATSTUDCLAY",     0xC77457,
        10, 4, 2, GolemTrait.FIREPROOF);
    public static final GolemMaterial BRASS    = def("BRASS",    "MATSTUDBRASS",    0xEEA11C,
        16, 6, 3, GolemTrait.LIGHT);
    public static final GolemMaterial THAUMIUM = def("THAUMIUM", "MATSTUDTHAUMIUM", 0x503772,
        24, 10, 4, GolemTrait.HEAVY, GolemTrait.FIREPROOF, GolemTrait.BLASTPROOF);
    public static final GolemMaterial VOID     = def("VOID",     "MATSTUDVOID",     0x160D29,
        20, 6, 4, GolemTrait.REPAIR);

    static { TABLE.assertOrder("WOOD", "IRON", "CLAY", "BRASS", "THAUMIUM", "VOID"); }

    // --- byId/byKey/all/count delegate to the shared Table -----------------------

    public static GolemMaterial byId(int id) { return TABLE.byId(id); }
    /** By key (e.g. "THAUMIUM"). */
    public static GolemMaterial byKey(String key) { return TABLE.byKey(key); }
    public static List<GolemMaterial> all() { return TABLE.all(); }
    public static int count() { return TABLE.count(); }

    /**
     * IRON, for example, prints its id and key followed by hp=20 armor=8 dmg=3.
     */
    @Override public String toString() {
        return "GolemMaterial[" + id + " " + key + " hp=" + healthMod + " armor=" + armor + " dmg=" + damage + "]";
    }
}
