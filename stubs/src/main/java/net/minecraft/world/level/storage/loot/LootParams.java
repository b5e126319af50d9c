// Plain stand-in of net.minecraft.world.level.storage.loot.LootParams, written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

/** What a loot roll knows; the stand-in's drops need only the level. */
public class LootParams {
    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel level() { return level; }
    }
}
