package com.prirevo.exthaum.aspect;

/**
 * An immutable aspect. Primals have no components; compounds name their two
 * components (each itself an {@link Aspect}).
 */
public final class Aspect {

    private final String tag;
    private final int color;
    private final String chatColor;
    private final Aspect componentA; // null for primals
    private final Aspect componentB; // null for primals

    Aspect(String tag, int color, String chatColor) {
        this(tag, color, chatColor, null, null);
    }

    Aspect(String tag, int color, String chatColor, Aspect componentA, Aspect componentB) {
        this.tag = tag;
        this.color = color;
        this.chatColor = chatColor;
        this.componentA = componentA;
        this.componentB = componentB;
    }

    /** The canonical Latin tag, e.g. {@code "aer"}. */
    public String tag() {
        return tag;
    }

    /** A representative RGB color for the aspect. */
    public int color() {
        return color;
    }

    /** Chat formatting color code, e.g. {@code "e"}; null for compounds. */
    public String chatColor() {
        return chatColor;
    }

    /**
     * Primality is decided by componentA alone; the package-private constructors are the only way
     * in, and Aspects passes both components for compounds and neither for primals.
     */
    public boolean isPrimal() {
        return componentA == null;
    }

    /** First component for a compound, or null for primals. */
    public Aspect componentA() {
        return componentA;
    }

    /** Second component for a compound, or null for primals. */
    public Aspect componentB() {
        return componentB;
    }

    @Override
    public String toString() {
        // Compounds print both component tags, e.g. "lux(aer+ignis)"; this relies on componentB
        // being non-null whenever componentA is.
        return isPrimal() ? tag : tag + "(" + componentA.tag + "+" + componentB.tag + ")";
    }
}
