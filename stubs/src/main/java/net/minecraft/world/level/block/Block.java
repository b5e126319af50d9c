// Plain stand-in of net.minecraft.world.level.block.Block, written from the mod's calls.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements net.minecraft.world.level.ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    @Nullable Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.build();
        this.defaultState = f_49792_.m_61090_();
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext ctx) { return m_49966_(); }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** The item this block drops as, set when a BlockItem for it is made. */
    public Item m_5456_() { return item == null ? net.minecraft.world.item.Items.f_41852_ : item; }

    public void setItem(Item item) { if (this.item == null) this.item = item; }

    public FluidState fluidState(BlockState state) { return FluidState.EMPTY; }

    /** What breaking this block drops: its loot (getDrops). */
    public java.util.List<ItemStack> drops(BlockState state, Level level, BlockPos pos) {
        return m_49635_(state, new net.minecraft.world.level.storage.loot.LootParams.Builder((net.minecraft.server.level.ServerLevel) level));
    }

    /**
     * getDrops: what the block's loot table (data/<ns>/loot_tables/blocks/<path>.json) gives; with
     * no table, a minecraft: block drops its item once (the vanilla tables the stand-in lacks), any
     * other block nothing.
     */
    public java.util.List<ItemStack> m_49635_(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder builder) {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_(this);
        var table = builder.level().m_7654_().lootTables().get(new net.minecraft.resources.ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
        // Only the level's random reaches the table; the builder's other parameters are not passed
        // on.
        if (table != null) return table.drops(state, builder.level().f_46441_);
        Item it = m_5456_();
        return !id.m_135827_().equals("minecraft") || it == net.minecraft.world.item.Items.f_41852_ ? java.util.List.of() : java.util.List.of(new ItemStack(it));
    }

    /** getDrops with the breaker and its tool: the block's loot. */
    public static java.util.List<ItemStack> m_49874_(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos,
                                                     @Nullable net.minecraft.world.level.block.entity.BlockEntity be,
                                                     @Nullable net.minecraft.world.entity.Entity breaker, ItemStack tool) {
        // Ignores the block entity, breaker and tool, so enchantments such as silk touch never
        // change the drops, unlike the game, whose loot context uses them.
        return state.m_60734_().drops(state, level, pos);
    }

    /** getName: the block's translated name. */
    public net.minecraft.network.chat.MutableComponent m_49954_() {
        var id = net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_(this);
        return net.minecraft.network.chat.Component.m_237115_(id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_());
    }

    /** Forge: may this entity destroy the block (e.g. by an explosion)? */
    public boolean canEntityDestroy(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos,
                                    net.minecraft.world.entity.Entity entity) {
        // Always true here; Forge's default keeps the ender dragon and wither from destroying
        // blocks tagged immune to them.
        return true;
    }

    @Override public String toString() {
        return "Block{" + net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_(this) + "}";
    }
}
