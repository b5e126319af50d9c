package com.prirevo.exthaum.entity;

/**
 * Marker interface for tainted mobs. It's how the targeting and ally rules identify
 * "one of ours": tainted mobs leave each other alone (see {@link TaintedMobs}).
 */
public interface ITaintedMob {
}
