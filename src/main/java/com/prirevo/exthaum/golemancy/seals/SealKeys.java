package com.prirevo.exthaum.golemancy.seals;

import java.util.List;

/** The seal keys that get a placer item; the blank seal has its own item and no key. */
public final class SealKeys {
    private SealKeys() {}

    /**
     * Each key becomes a placer item path through itemName, for example seal_fill_advanced.
     */
    public static final List<String> ALL = List.of(
            "guard", "guard_advanced", "butcher", "lumber", "harvest", "pickup", "pickup_advanced",
            "breaker", "breaker_advanced", "fill", "fill_advanced");

    /** The placer item's registry path, e.g. {@code seal_guard}. */
    public static String itemName(String key) {
        return "seal_" + key;
    }
}
