/*
 * Builds a fixed table of aspects while the class initializes. Each static constant is created
 * through primal or compound, which stores it in one insertion-ordered map keyed by tag; the
 * lookup methods only read that map afterwards. Static initializers run in textual order, so the
 * map must be declared above the constants, and every compound must follow the aspects it names.
 * Nothing adds to the map after initialization.
 */
package com.prirevo.exthaum.aspect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The aspect set: 6 primals plus 31 compounds. Each aspect registers itself by
 * tag when the class initializes; look them up via {@link #byTag(String)}.
 */
public final class Aspects {

    private Aspects() {
    }

    /**
     * Declared before every constant so it already exists when the first primal call stores into
     * it. Insertion order puts the primals first, then the compounds in declaration order.
     */
    private static final LinkedHashMap<String, Aspect> BY_TAG = new LinkedHashMap<>();

    /**
     * Primals get no components, which is what makes isPrimal true for them.
     */
    private static Aspect primal(String tag, int color, String chatColor) {
        Aspect aspect = new Aspect(tag, color, chatColor);
        BY_TAG.put(tag, aspect);
        return aspect;
    }

    /**
     * Compounds store a null chat color. A tag already in the map would be overwritten, so byTag
     * would return the later aspect and count would drop by one.
     */
    private static Aspect compound(String tag, int color, Aspect componentA, Aspect componentB) {
        Aspect aspect = new Aspect(tag, color, null, componentA, componentB);
        BY_TAG.put(tag, aspect);
        return aspect;
    }

    // ---- Primals -----------------------------------------------------------
    public static final Aspect AIR = primal("aer", 0xFFFF7E, "e");
    public static final Aspect EARTH = primal("terra", 0x56C000, "2");
    public static final Aspect FIRE = primal("ignis", 0xFF5A01, "c");
    public static final Aspect WATER = primal("aqua", 0x3CD4FC, "3");
    public static final Aspect ORDER = primal("ordo", 0xD5D4EC, "7");
    public static final Aspect ENTROPY = primal("perditio", 0x404040, "8");

    // ---- Compounds ---------------------------------------------------------
    public static final Aspect VOID = compound("vacuos", 0x888888, AIR, ENTROPY);
    public static final Aspect LIGHT = compound("lux", 0xFFFFC0, AIR, FIRE);
    public static final Aspect MOTION = compound("motus", 0xCDCCF4, AIR, ORDER);
    public static final Aspect COLD = compound("gelum", 0xE1FFFF, FIRE, ENTROPY);
    public static final Aspect CRYSTAL = compound("vitreus", 0x80FFFF, EARTH, AIR);
    public static final Aspect METAL = compound("metallum", 0xB5B5CD, EARTH, ORDER);
    public static final Aspect LIFE = compound("victus", 0xDE0005, EARTH, WATER);
    public static final Aspect DEATH = compound("mortuus", 0x6A0005, WATER, ENTROPY);
    public static final Aspect ENERGY = compound("potentia", 0xC0FFFF, ORDER, FIRE);
    public static final Aspect EXCHANGE = compound("permutatio", 0x578357, ENTROPY, ORDER);
    /**
     * ENERGY must already be initialized here. If this line moved above it, componentA would be
     * null and MAGIC would report itself as primal.
     */
    public static final Aspect MAGIC = compound("praecantatio", 0xCF00FF, ENERGY, AIR);
    public static final Aspect AURA = compound("auram", 0xFFC0FF, MAGIC, AIR);
    public static final Aspect ALCHEMY = compound("alkimia", 0x23AC9D, MAGIC, WATER);
    public static final Aspect FLUX = compound("vitium", 0x800080, ENTROPY, MAGIC);
    public static final Aspect DARKNESS = compound("tenebrae", 0x222222, VOID, LIGHT);
    public static final Aspect ELDRITCH = compound("alienis", 0x805080, VOID, DARKNESS);
    public static final Aspect FLIGHT = compound("volatus", 0xE7E7D7, AIR, MOTION);
    public static final Aspect PLANT = compound("herba", 0x01AC00, LIFE, EARTH);
    public static final Aspect TOOL = compound("instrumentum", 0x4040EE, METAL, ENERGY);
    public static final Aspect CRAFT = compound("fabrico", 0x809D80, EXCHANGE, TOOL);
    public static final Aspect MECHANISM = compound("machina", 0x8080A0, MOTION, TOOL);
    public static final Aspect TRAP = compound("vinculum", 0x9A8080, MOTION, ENTROPY);
    public static final Aspect SOUL = compound("spiritus", 0xEBEBFB, LIFE, DEATH);
    public static final Aspect MIND = compound("cognitio", 0xF9967F, FIRE, SOUL);
    public static final Aspect SENSES = compound("sensus", 0xC0FFC0, AIR, SOUL);
    public static final Aspect AVERSION = compound("aversio", 0xC05050, SOUL, ENTROPY);
    public static final Aspect PROTECT = compound("praemunio", 0x00c0c0, SOUL, EARTH);
    public static final Aspect DESIRE = compound("desiderium", 0xE6BE44, SOUL, VOID);
    public static final Aspect UNDEAD = compound("exanimis", 0x3A4000, MOTION, DEATH);
    public static final Aspect BEAST = compound("bestia", 0x9F6409, MOTION, LIFE);
    public static final Aspect MAN = compound("humanus", 0xFFD7C0, SOUL, LIFE);

    /** Every aspect in registration order (primals first), read-only. */
    public static Map<String, Aspect> all() {
        // A read-only view of the same map, not a copy, so iteration keeps registration order.
        return Collections.unmodifiableMap(BY_TAG);
    }

    /** Looks up an aspect by its canonical tag, or null if unknown. */
    public static Aspect byTag(String tag) {
        // Looks up an exact, case-sensitive match on the tag. A null tag also yields null, because
        // HashMap-based maps permit null keys.
        return BY_TAG.get(tag);
    }

    /** Total number of registered aspects. */
    public static int count() {
        // With the tags as declared, all distinct, this is 6 primals plus 31 compounds, or 37.
        return BY_TAG.size();
    }
}
