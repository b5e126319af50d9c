// Plain stand-in of net.minecraftforge.fml.loading.FMLLoader, written from the mod's calls.
package net.minecraftforge.fml.loading;

public final class FMLLoader {
    /** The stand-in game runs the mod from its build tree, as Forge's dev runs do. */
    private static final boolean PRODUCTION = false;

    private FMLLoader() {}

    public static boolean isProduction() { return PRODUCTION; }
}
