package com.prirevo.exthaum.api.crafting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Apply to blocks that act as infusion stabilisers
 */
@Deprecated
public interface IInfusionStabiliser {	
	/**
	 * Returns true if this block can act as a stabilize for performing infusions.
	 * 
	 * @param world
	 *            The world in which the block is located.
	 * @param pos
	 *            The location of the block.
	 * @return True if this block can act as a stabilize for performing
	 *         infusions.
	 */
	public boolean canStabaliseInfusion(Level world, BlockPos pos);

}
