/*
 * Pickup seal behaviour, unchanged, under the key `pickup_advanced`.
 */
package com.prirevo.exthaum.golemancy.seals;

public class SealPickupAdvanced extends SealPickup {

    public SealPickupAdvanced() {
        super("pickup_advanced");
    }
}
