package com.prirevo.exthaum.warp;

/**
 * Warp bucket vocabulary: a plain enum with an NBT sub-tag key attached
 * to each constant.
 */
public enum WarpType {

    /** Temporary warp. */
    TEMPORARY("Temp"),

    /** Normal warp. */
    NORMAL("Norm"),

    /** Permanent warp. */
    PERMANENT("Perm");

    /**
     * These keys are the stored sub-tag names, so renaming one makes existing saved values
     * unreadable under the new key.
     */
    private final String nbtKey;

    WarpType(String nbtKey) {
        this.nbtKey = nbtKey;
    }

    /** 4-char NBT sub-tag key. */
    public String nbtKey() {
        return nbtKey;
    }
}
