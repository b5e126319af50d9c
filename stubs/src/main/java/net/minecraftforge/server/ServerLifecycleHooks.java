// Plain stand-in of net.minecraftforge.server.ServerLifecycleHooks, written from the mod's calls.
package net.minecraftforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    private ServerLifecycleHooks() {}

    @Nullable public static MinecraftServer getCurrentServer() { return current; }

    /**
     * Forge sets this internally at server start, with no public setter.
     */
    public static void setCurrentServer(@Nullable MinecraftServer server) { current = server; }
}
