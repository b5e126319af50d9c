// Plain stand-in of net.minecraft.world.level.chunk.LevelChunk, written from the mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** One 16x16 column of a level; its blocks are the level's. */
public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level) { this.level = level; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
}
