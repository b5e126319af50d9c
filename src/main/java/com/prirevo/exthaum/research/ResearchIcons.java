package com.prirevo.exthaum.research;

import net.minecraft.resources.ResourceLocation;

/** Research icon strings: a texture path ({@code ns:textures/....png}) or an item id. */
public final class ResearchIcons {

    private ResearchIcons() {}

    public static boolean isTexture(String raw) {
        return raw.endsWith(".png");
    }

    /** The icon's location, or null when it does not parse or names a texture that does not ship. */
    public static ResourceLocation resolve(String raw) {
        ResourceLocation rl = ResourceLocation.m_135820_(raw);
        // Item ids and unparseable strings return without the resource check; only .png paths are
        // looked up.
        if (rl == null || !isTexture(raw)) return rl;
        // Looked up on this class's class loader, e.g. exthaum:textures/x.png becomes
        // assets/exthaum/textures/x.png.
        return ResearchIcons.class.getClassLoader()
                .getResource("assets/" + rl.m_135827_() + "/" + rl.m_135815_()) == null ? null : rl;
    }
}
