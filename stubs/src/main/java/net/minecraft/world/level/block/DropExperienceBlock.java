// Plain stand-in of net.minecraft.world.level.block.DropExperienceBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** An ore: a block that also gives experience when mined (the stand-in keeps the range only). */
public class DropExperienceBlock extends Block {
    private final IntProvider xpRange;

    public DropExperienceBlock(BlockBehaviour.Properties properties, IntProvider xpRange) {
        super(properties);
        this.xpRange = xpRange;
    }

    public IntProvider xpRange() { return xpRange; }
}
