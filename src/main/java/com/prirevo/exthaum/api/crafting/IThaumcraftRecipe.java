package com.prirevo.exthaum.api.crafting;

/**
 * Recipe with an optional research key.
 */
public interface IThaumcraftRecipe {

    /** @return research key, or "" if no research is required */
    String getResearch();
}
