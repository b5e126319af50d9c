// Plain stand-in of net.minecraft.nbt.CompoundTag, written from the mod's calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** A map from names to tags. Getters of a missing or mistyped key give 0, "", or a new empty value. */
public class CompoundTag implements Tag {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * Keys keep the order they were put in, so they list and are written in that order. The game
     * uses a HashMap, which keeps no such order.
     */
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    // ── put ──
    /** put: stores any tag, returning the one it replaced. */
    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    /** putByte */
    public void m_128344_(String key, byte value) { tags.put(key, new ByteTag(value)); }
    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, new IntTag(value)); }
    /** putLong */
    public void m_128356_(String key, long value) { tags.put(key, new LongTag(value)); }
    /** putFloat */
    public void m_128350_(String key, float value) { tags.put(key, new FloatTag(value)); }
    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }
    /** putBoolean: stored as a byte 1 or 0. */
    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }
    /** putByteArray: keeps the given array. */
    public void m_128382_(String key, byte[] value) { tags.put(key, new ByteArrayTag(value)); }

    // ── get ──
    /** get: the tag under the key, or null. */
    public Tag m_128423_(String key) { return tags.get(key); }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.number() : 0;
    }

    /** getByte */
    public byte m_128445_(String key) { return number(key).byteValue(); }
    /** getInt */
    public int m_128451_(String key) { return number(key).intValue(); }
    /** getLong */
    public long m_128454_(String key) { return number(key).longValue(); }
    /** getFloat */
    public float m_128457_(String key) { return number(key).floatValue(); }
    /** getBoolean: a non-zero byte. */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** getString: the text of a string tag, else "". */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value : "";
    }

    /** getByteArray: the live array, else an empty one. */
    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof ByteArrayTag a ? a.data : new byte[0];
    }

    /** getCompound: the live compound, else a new empty one not stored here. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the live list if it is empty or holds the given type id, else a new empty one. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    /** getDouble */
    public double m_128459_(String key) { return number(key).doubleValue(); }
    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, new DoubleTag(value)); }
    /** putUUID: as an int array of four. */
    public void m_128362_(String key, java.util.UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    /** hasUUID */
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.data.length == 4; }
    /** getUUID */
    public java.util.UUID m_128342_(String key) {
        // Here a missing key throws NullPointerException, another tag type ClassCastException, and
        // a short array an index error; ints past the fourth are ignored. The game throws
        // IllegalArgumentException for a wrong type or length.
        int[] a = ((IntArrayTag) tags.get(key)).data;
        return new java.util.UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    /** contains with a type id; 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.m_7060_() == type || type == 99 && t instanceof NumericTag;
    }

    // ── keys ──
    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** getAllKeys: the live key set. */
    public Set<String> m_128431_() { return tags.keySet(); }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }
    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }

    @Override public byte m_7060_() { return TAG_COMPOUND; }

    /** copy: a deep copy. */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    /** SNBT with the keys sorted, e.g. {a:1b,name:"x"}. */
    @Override
    public String toString() {
        List<String> keys = new ArrayList<>(tags.keySet());
        Collections.sort(keys);
        StringBuilder b = new StringBuilder("{");
        for (String k : keys) {
            if (b.length() > 1) b.append(',');
            b.append(PLAIN_KEY.matcher(k).matches() ? k : StringTag.quote(k)).append(':').append(tags.get(k));
        }
        return b.append('}').toString();
    }
}
