// Plain stand-in of net.minecraft.world.level.ServerLevelAccessor, written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** A level on the server, as spawning sees it. */
public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel m_6018_();
}
