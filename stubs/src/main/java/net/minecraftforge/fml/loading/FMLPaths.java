// Plain stand-in of net.minecraftforge.fml.loading.FMLPaths, written from the mod's calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    /** The game directory is run/ (or -Dexthaum.gamedir), the config directory run/config. */
    public Path get() {
        return Paths.get(System.getProperty("exthaum.gamedir", "run")).resolve(relative).toAbsolutePath();
    }
}
