// Plain stand-in of net.minecraft.world.level.block.CropBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop: ages 0..7 by one step per random tick; grown it drops its produce and its seed. */
public class CropBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 7);
    private final java.util.function.Supplier<Item> produce;

    public CropBlock(BlockBehaviour.Properties properties, java.util.function.Supplier<Item> produce) {
        super(properties);
        this.produce = produce;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AGE); }

    public boolean m_52307_(BlockState state) { return state.m_61143_(AGE) >= 7; }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Grows on each random tick, unlike Minecraft, where light and a growth chance also
        // decide.
        if (!m_52307_(state)) level.m_7731_(pos, state.m_61124_(AGE, state.m_61143_(AGE) + 1), 2);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder builder) {
        // Fixed drops, unlike Minecraft, which reads them from the block's loot table.
        return m_52307_(state) ? List.of(new ItemStack(produce.get()), new ItemStack(m_5456_())) : List.of(new ItemStack(m_5456_()));
    }
}
