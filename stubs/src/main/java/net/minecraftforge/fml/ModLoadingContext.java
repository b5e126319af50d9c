// Plain stand-in of net.minecraftforge.fml.ModLoadingContext, written from the mod's calls.
package net.minecraftforge.fml;

/** The mod being loaded or handed an event, so that plain names get its namespace. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeNamespace = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public String getActiveNamespace() { return activeNamespace; }

    public void setActiveNamespace(String ns) { activeNamespace = ns; }
}
