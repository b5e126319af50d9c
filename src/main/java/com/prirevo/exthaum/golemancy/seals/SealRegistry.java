package com.prirevo.exthaum.golemancy.seals;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/** Seal factories by key; placed seals and saved ones are built through here. */
public final class SealRegistry {
    /**
     * LinkedHashMap keeps keys() in registration order.
     */
    private static final Map<String, Supplier<ISeal>> FACTORIES = new LinkedHashMap<>();

    private SealRegistry() {}

    public static void register(String key, Supplier<ISeal> factory) {
        // Registering an existing key replaces its factory.
        FACTORIES.put(key, factory);
    }

    /** A new seal of that key, or null for a key nothing registered. */
    public static ISeal create(String key) {
        Supplier<ISeal> f = FACTORIES.get(key);
        // Every call goes through the factory, and each seal keeps its own state, such as filters.
        return f == null ? null : f.get();
    }

    public static boolean isRegistered(String key) {
        return FACTORIES.containsKey(key);
    }

    public static int count() {
        return FACTORIES.size();
    }

    public static Set<String> keys() {
        return FACTORIES.keySet();
    }
}
