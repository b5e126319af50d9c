/*
 * Packs a golem's material, head, arms, legs, addon and rank into one long, one byte each, and
 * turns those bytes back into part objects. Getters read a byte as 0..255 and look it up in the
 * matching part table. Part setters overwrite one byte in place, drop the trait cache and return
 * this so calls can chain. Traits are gathered from the five current parts and cached until a part
 * setter runs, while equality and hashing use only the long.
 */
package com.prirevo.exthaum.golemancy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The whole golem, packed into one {@code long} - and every byte is save data.
 *
 * <p>Layout: {@code material|head|arms|legs|addon|rank|reserved|reserved}.
 *
 * <p>Traits are not stored - they are {@link #traits() derived} from the parts
 * alone and resolved by {@link GolemTrait#resolve}.
 */
public final class GolemProperties {

    /** byte order inside the long, most significant first */
    public static final int BYTE_MATERIAL = 0;
    public static final int BYTE_HEAD = 1;
    public static final int BYTE_ARMS = 2;
    public static final int BYTE_LEGS = 3;
    public static final int BYTE_ADDON = 4;
    /** rank, clamped to 0..{@link #MAX_RANK} */
    public static final int BYTE_RANK = 5;

    /**
     * setRank clamps to this value, so the rank byte holds 0..10 even though the byte could hold
     * up to 255.
     */
    public static final int MAX_RANK = 10;

    /**
     * The packed value is the only state that is saved or compared. traitCache is null until
     * traits() fills it, and is null again after any part change.
     */
    private long data;
    private Set<GolemTrait> traitCache;

    /** All parts id 0, rank 0. */
    public GolemProperties() {
        this(0L);
    }

    private GolemProperties(long data) {
        this.data = data;
    }

    public static GolemProperties fromLong(long d) {
        return new GolemProperties(d);
    }

    public long toLong() {
        return data;
    }

    /** Any byte, by the same index {@link #put} writes. */
    public static byte getByte(long data, int index) {
        // Index i sits (7 - i) * 8 bits up, so index 0 (material) shifts by 56 and index 5 (rank)
        // by 16. The cast to byte keeps just those low 8 bits, which can come out negative.
        return (byte) (data >> ((7 - index) * 8));
    }

    public static long setByte(long data, byte value, int index) {
        int shift = (7 - index) * 8;
        // Clears the 8 target bits, then ORs in the value masked to 0..255. Without the mask, a
        // byte such as -1 would sign-extend to all ones and overwrite every higher byte.
        return (data & ~(0xFFL << shift)) | ((value & 0xFFL) << shift);
    }

    private int slot(int index) {
        // Masking to 0..255 stops ids 128 and up from turning negative before the table lookup.
        return getByte(data, index) & 0xFF;
    }

    public GolemMaterial getMaterial() {
        return GolemMaterial.byId(slot(BYTE_MATERIAL));
    }

    public GolemHead getHead() {
        return GolemHead.TABLE.byId(slot(BYTE_HEAD));
    }

    public GolemArm getArms() {
        return GolemArm.TABLE.byId(slot(BYTE_ARMS));
    }

    public GolemLeg getLegs() {
        return GolemLeg.TABLE.byId(slot(BYTE_LEGS));
    }

    public GolemAddon getAddon() {
        return GolemAddon.TABLE.byId(slot(BYTE_ADDON));
    }

    public GolemProperties setMaterial(GolemMaterial m) {
        return put(m.id, BYTE_MATERIAL);
    }

    public GolemProperties setHead(GolemHead h) {
        return put(h.id, BYTE_HEAD);
    }

    public GolemProperties setArms(GolemArm a) {
        return put(a.id, BYTE_ARMS);
    }

    public GolemProperties setLegs(GolemLeg l) {
        return put(l.id, BYTE_LEGS);
    }

    public GolemProperties setAddon(GolemAddon a) {
        return put(a.id, BYTE_ADDON);
    }

    private GolemProperties put(byte id, int index) {
        data = setByte(data, id, index);
        // Traits derive from the parts, so any part change must invalidate the cache. setRank
        // skips this because rank feeds no trait.
        traitCache = null;
        return this;
    }

    public int getRank() {
        return getByte(data, BYTE_RANK) & 0xFF;
    }

    public GolemProperties setRank(int rank) {
        // Clamped before packing: 15 stores 10, and -3 stores 0.
        data = setByte(data, (byte) Math.max(0, Math.min(MAX_RANK, rank)), BYTE_RANK);
        return this;
    }

    /** {@code 1000 * (rank + 1)^2}. */
    public int xpForNextRank() {
        int r = getRank();
        // Rank 0 needs 1000, rank 2 needs 9000, and MAX_RANK needs 121000.
        return (r + 1) * (r + 1) * 1000;
    }

    /**
     * Union of every part's contribution, recomputed from the bytes. Cached
     * until a part changes.
     */
    public Set<GolemTrait> traits() {
        if (traitCache == null) {
            // Contributions are gathered in material, head, arms, legs, addon order and may
            // repeat. resolve turns the list into the final set.
            List<GolemTrait> contributed = new ArrayList<>();
            contributed.addAll(getMaterial().traits());
            contributed.addAll(getHead().traits());
            contributed.addAll(getArms().traits());
            contributed.addAll(getLegs().traits());
            contributed.addAll(getAddon().traits());
            traitCache = GolemTrait.resolve(contributed);
        }
        return traitCache;
    }

    public boolean hasTrait(GolemTrait trait) {
        return traits().contains(trait);
    }

    // stat accessors - driven by the material

    public int health() {
        return getMaterial().healthMod;
    }

    public int armor() {
        return getMaterial().armor;
    }

    public int damage() {
        return getMaterial().damage;
    }

    @Override
    public String toString() {
        return "GolemProperties[" + getMaterial().key + "/" + getHead().key + "/" + getArms().key
                + "/" + getLegs().key + "/" + getAddon().key + " rank=" + getRank() + " traits=" + traits() + "]";
    }

    @Override
    public boolean equals(Object o) {
        // Only the long is compared, so a cached trait set never affects equality or the hash.
        return o instanceof GolemProperties p && p.data == data;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }
}
