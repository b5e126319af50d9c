package com.prirevo.exthaum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Global constants for the Thaumcraft 1.20.1 Reborn conversion.
 *
 * <p><b>Kill switch</b> ({@link #GATED}): decides whether {@link ThaumSetup}
 * starts out armed before the {@code -Dexthaum} system property and the
 * config-dir flag file are consulted.
 */
public final class ThaumMod {
    /**
     * Used as the namespace for registry names, the network channel and the logger.
     */
    public static final String MOD_ID = "exthaum";

    /** Flip to gate the whole conversion behind the -Dexthaum=on flag. */
    public static final boolean GATED = false;

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private ThaumMod() {}
}
