package com.prirevo.exthaum.golemancy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Base for the golem part classes: {@code id, key, research, icon, model, traits}
 * plus one display-name convention.
 *
 * <p>The id is the registration slot and is save data: entries are only ever
 * appended, because reordering reassigns every held golem's parts in place.
 */
public abstract class GolemPart {

    /**
     * Doubles as the list index in Table and as one byte of the packed golem long, so it must
     * equal the registration slot and stay below 256.
     */
    public final byte id;
    public final String key;
    public final String[] research;
    public final ResourceLocation icon;
    public final PartModel model;

    private final List<GolemTrait> traits;
    private final String i18nGroup;

    protected GolemPart(String i18nGroup, byte id, String key, String[] research, ResourceLocation icon,
            PartModel model, GolemTrait... traits) {
        this.i18nGroup = i18nGroup;
        this.id = id;
        this.key = key;
        this.research = research;
        this.icon = icon;
        this.model = model;
        // List.of copies the varargs array and rejects null elements, so a null trait fails here
        // at construction.
        this.traits = List.of(traits);
    }

    public List<GolemTrait> traits() {
        return traits;
    }

    /** {@code golem.<group>.<key lowercased>}. */
    public Component displayName() {
        // The group and key are joined as given and only the key is lowercased, so the translation
        // files must hold lowercase keys.
        return Component.m_237115_("golem." + i18nGroup + "." + key.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " " + key + "]";
    }

    /** Shared icon path helper - every part lives under one folder. */
    protected static ResourceLocation icon(String file) {
        return new ResourceLocation("exthaum", "textures/misc/golem/" + file);
    }

    /**
     * Type-checked id <-> key lookup with the only-ever-append rule written down
     * as a check: {@link #add} rejects an id that is not the next slot, and
     * {@link #assertOrder} rejects a reordering of slots already taken.
     */
    public static final class Table<T extends GolemPart> {

        private final String name;
        private final List<T> byId = new ArrayList<>();
        private final Map<String, T> byKey = new LinkedHashMap<>();

        public Table(String name) {
            this.name = name;
        }

        public byte nextId() {
            return (byte) byId.size();
        }

        public T add(T part) {
            // Only the next free slot is accepted: a skipped, repeated or reused id fails here,
            // before either map is touched.
            if (part.id != byId.size()) {
                throw new IllegalStateException(name + " part '" + part.key + "' declares id " + part.id
                        + " but is registering into slot " + byId.size()
                        + " - the id IS the slot, and the slot is save data.");
            }
            byId.add(part);
            // A second part with the same key replaces the first in byKey while both keep their
            // byId slots.
            byKey.put(part.key, part);
            return part;
        }

        public T byId(int id) {
            // Out-of-range ids fall back to slot 0, so a stale or unknown saved byte loads as the
            // first part; this throws only when the table is empty.
            return id >= 0 && id < byId.size() ? byId.get(id) : byId.get(0);
        }

        public T byKey(String key) {
            // Uppercases the query, so lookups match only parts whose key is stored uppercase; a
            // null key gives null.
            return key == null ? null : byKey.get(key.toUpperCase(Locale.ROOT));
        }

        public List<T> all() {
            return Collections.unmodifiableList(byId);
        }

        public int count() {
            return byId.size();
        }

        /** Assert the slots already taken still hold the expected keys. */
        public void assertOrder(String... expected) {
            // Checks only a prefix: extra appended parts pass, but any fewer than expected fail
            // outright.
            if (byId.size() < expected.length) {
                throw new IllegalStateException(name + ": expected at least " + expected.length
                        + " parts (TC6's set), found " + byId.size());
            }
            for (int i = 0; i < expected.length; i++) {
                if (!expected[i].equals(byId.get(i).key)) {
                    throw new IllegalStateException(name + " id " + i + " must stay '" + expected[i]
                            + "' (TC6 registration order = the save format) but is '" + byId.get(i).key
                            + "'. Append new parts, never insert or sort.");
                }
            }
        }
    }
}
