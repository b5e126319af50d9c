/*
 * Fill seal behaviour, unchanged, under the key `fill_advanced`.
 */
package com.prirevo.exthaum.golemancy.seals;

public class SealFillAdvanced extends SealFill {

    public SealFillAdvanced() {
        super("fill_advanced");
    }
}
