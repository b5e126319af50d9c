/*
 * Holds one block register under "exthaum" containing only the vis crystal block, which is built
 * through VisCrystalBlock's no-argument constructor when the block registry fires.
 */
package com.prirevo.exthaum.ore;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class OreBlocks {

    private OreBlocks() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "exthaum");

    public static final RegistryObject<Block> VIS_CRYSTAL =
            BLOCKS.register("thaum_vis_crystal", VisCrystalBlock::new);

    /**
     * Registers blocks only; nothing here creates a block item for the vis crystal.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
