// Plain stand-in of net.minecraftforge.fml.loading.FMLEnvironment, written from the mod's calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /** The stand-in game is a client with an integrated server. */
    public static Dist dist = Dist.CLIENT;
}
