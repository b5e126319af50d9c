// Plain stand-in of net.minecraft.world.level.GameRules, written from the mod's calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** The world's number rules. */
public class GameRules {
    /** randomTickSpeed: blocks picked per section per tick. */
    public static final Key<Integer> f_46143_ = new Key<>("randomTickSpeed", 3);

    private final Map<Key<Integer>, Integer> ints = new HashMap<>();

    public int m_46215_(Key<Integer> key) { return ints.getOrDefault(key, key.defaultValue); }

    public void set(Key<Integer> key, int value) { ints.put(key, value); }

    public static final class Key<T> {
        private final String id;
        private final T defaultValue;

        Key(String id, T defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

    }
}
