// Plain stand-in of net.minecraft.world.level.block.Blocks, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** The vanilla blocks the flat world and the mod name. */
public final class Blocks {
    private Blocks() {}

    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().air()));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50122_ = register("granite", new Block(BlockBehaviour.Properties.m_60926_(f_50069_)));
    public static final Block f_50228_ = register("diorite", new Block(BlockBehaviour.Properties.m_60926_(f_50069_)));
    public static final Block f_50334_ = register("andesite", new Block(BlockBehaviour.Properties.m_60926_(f_50069_)));
    public static final Block f_152550_ = register("deepslate", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 6.0F).m_60999_()));
    public static final Block f_152496_ = register("tuff", new Block(BlockBehaviour.Properties.m_60926_(f_50069_)));
    public static final Block f_50752_ = register("bedrock", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50493_ = register("dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F).m_60977_()));
    public static final Block f_50705_ = register("oak_planks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50058_ = register("glass", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50078_ = register("bookshelf", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50091_ = register("crafting_table", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    /**
     * A plain block here, with none of the cauldron's filling or use.
     */
    public static final Block f_50256_ = register("cauldron", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60999_().m_60955_()));
    /**
     * A plain block here, not a flower, so it needs no soil.
     */
    public static final Block f_50112_ = register("poppy", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /**
     * Reports water as its fluid but never flows or spreads, unlike the game's water block.
     */
    public static final Block f_49990_ = register("water", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(100.0F, 100.0F)) {
        @Override public FluidState fluidState(BlockState state) { return FluidState.WATER; }
    });

    public static final Block f_49999_ = register("oak_log", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50092_ = register("wheat", new CropBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60977_(),
            () -> net.minecraft.world.item.Items.f_42405_));
    public static final Block f_50087_ = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));

    /**
     * Always one stack of the same item, whatever the tool or enchantment.
     */
    public static final Block f_49996_ = register("iron_ore", new Block(BlockBehaviour.Properties.m_60926_(f_50069_).m_60913_(3.0F, 3.0F)) {
        @Override public java.util.List<net.minecraft.world.item.ItemStack> m_49635_(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder builder) {
            return java.util.List.of(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_151050_));
        }
    });

    /**
     * An inert light source here; it never spreads, burns out or hurts.
     */
    public static final Block f_50083_ = register("fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60953_(s -> 15)));
    /**
     * Reports no fluid, unlike the game's lava, and never flows.
     */
    public static final Block f_49991_ = register("lava", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(100.0F, 100.0F).m_60953_(s -> 15)));
    /** A signal source of power 15 on every side. */
    public static final Block f_50330_ = register("redstone_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F)) {
        @Override public boolean m_7899_(BlockState state) { return true; }
        @Override public int m_6378_(BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos,
                                     net.minecraft.core.Direction dir) { return 15; }
    });
    public static final Block f_50450_ = register("magma_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60953_(s -> 3)));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
    }
}
