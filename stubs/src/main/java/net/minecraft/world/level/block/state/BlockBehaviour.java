// Plain stand-in of net.minecraft.world.level.block.state.BlockBehaviour, written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable behaviour of a block and the properties it was built with. */
public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {}

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock && !state.m_60713_(newState.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean moving) {}

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        m_213897_(state, level, pos, random);
    }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** triggerEvent: a block event sent to this block; true when handled. */
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }

    /** getCollisionShape: the outline unless the block has no collision. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_();
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83144_();
    }

    /** canBeReplaced by a block placed into it. */
    public boolean m_6864_(BlockState state, net.minecraft.world.item.context.BlockPlaceContext ctx) { return state.m_247087_(); }

    public boolean m_7278_(BlockState state) { return false; }

    /** Whether a path may go through the block: only where it has no collision. */
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, net.minecraft.world.level.pathfinder.PathComputationType type) {
        // The path type is ignored, unlike Minecraft, which checks for a full collision shape on
        // land and in air and for water in the water case.
        return !f_60439_.hasCollision;
    }

    public int m_6782_(BlockState state, Level level, BlockPos pos) { return 0; }

    public boolean m_7899_(BlockState state) { return false; }

    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return 0; }

    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return 0; }

    // --- read by the stand-in world ---------------------------------------------------------
    public float destroyTime() { return f_60439_.destroyTime; }

    public boolean requiresCorrectTool() { return f_60439_.requiresCorrectTool; }

    public boolean randomTicks() { return f_60439_.randomTicks; }

    public int lightEmission(BlockState state) { return f_60439_.lightEmission.applyAsInt(state); }

    public boolean isAir() { return f_60439_.air; }

    public boolean hasCollision() { return f_60439_.hasCollision; }

    public PushReaction pushReaction() { return f_60439_.pushReaction; }

    public float explosionResistance() { return f_60439_.explosionResistance; }

    public MapColor mapColor() { return f_60439_.mapColor; }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectTool;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean randomTicks;
        boolean air;
        SoundType soundType = SoundType.f_56742_;
        MapColor mapColor = MapColor.f_283808_;
        PushReaction pushReaction = PushReaction.NORMAL;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        protected Properties() {}

        public static Properties m_284310_() { return new Properties(); }

        public static Properties m_60926_(BlockBehaviour copied) {
            Properties from = copied.f_60439_, p = new Properties();
            p.destroyTime = from.destroyTime;
            p.explosionResistance = from.explosionResistance;
            p.requiresCorrectTool = from.requiresCorrectTool;
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.randomTicks = from.randomTicks;
            p.soundType = from.soundType;
            p.mapColor = from.mapColor;
            p.pushReaction = from.pushReaction;
            p.lightEmission = from.lightEmission;
            return p;
        }

        public Properties m_284180_(MapColor color) { mapColor = color; return this; }

        public Properties m_60913_(float destroy, float resistance) {
            destroyTime = destroy;
            explosionResistance = Math.max(0.0F, resistance);
            return this;
        }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }

        public Properties m_60955_() { canOcclude = false; return this; }

        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }

        public Properties m_60999_() { requiresCorrectTool = true; return this; }

        public Properties m_60977_() { randomTicks = true; return this; }

        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        public Properties m_278166_(PushReaction reaction) { pushReaction = reaction; return this; }

        public Properties air() { air = true; return this; }
    }
}
