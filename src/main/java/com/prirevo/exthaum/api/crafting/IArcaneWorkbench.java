package com.prirevo.exthaum.api.crafting;

/**
 * Marker for an arcane crafting workbench.
 */

public interface IArcaneWorkbench {
}
