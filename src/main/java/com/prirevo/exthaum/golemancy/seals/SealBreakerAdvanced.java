/*
 * Breaker seal behaviour, unchanged, under the key `breaker_advanced`.
 */
package com.prirevo.exthaum.golemancy.seals;

public class SealBreakerAdvanced extends SealBreaker {

    public SealBreakerAdvanced() {
        super("breaker_advanced");
    }
}
