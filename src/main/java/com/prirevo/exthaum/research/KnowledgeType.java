package com.prirevo.exthaum.research;

import java.util.Locale;

/** The kinds of knowledge points a player collects per research category. */
public enum KnowledgeType {
    /** Gained by observing things with the thaumometer. */
    OBSERVATION;

    /** The type named {@code name} (any case), or null when there is none. */
    public static KnowledgeType byName(String name) {
        for (KnowledgeType t : values()) {
            // name must not be null; upper-casing with Locale.ROOT makes "observation" match
            // whatever the default locale.
            if (t.name().equals(name.toUpperCase(Locale.ROOT))) return t;
        }
        return null;
    }
}
