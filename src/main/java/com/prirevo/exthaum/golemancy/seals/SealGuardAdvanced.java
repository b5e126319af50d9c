package com.prirevo.exthaum.golemancy.seals;

/**
 * Same behaviour as SealGuard; only the registry key differs.
 */
public class SealGuardAdvanced extends SealGuard {

    public SealGuardAdvanced() {
        super("guard_advanced");
    }
}
