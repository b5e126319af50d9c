/*
 * Defines a thin taint block that sits against the sturdy faces around it. Its state holds six
 * face flags and a growth stage from 0 to 3, and stateFor builds that state from the neighbouring
 * blocks. The outline shape combines one-pixel slabs for the faces that are set. On each random
 * tick it checks TaintBlockConfig, then hands off to TaintSpread, which either decays the fibre or
 * tries to spread it.
 */
package com.prirevo.exthaum.taint;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Taint fibres: thin strands that cling to the sturdy faces of neighbouring blocks, with a growth
 * stage from 0 to 3.
 */
public class TaintFibreBlock extends Block
{
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty EAST  = BooleanProperty.m_61465_("east");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty WEST  = BooleanProperty.m_61465_("west");
    public static final BooleanProperty UP    = BooleanProperty.m_61465_("up");
    public static final BooleanProperty DOWN  = BooleanProperty.m_61465_("down");
    /**
     * Stage 0 to 3; stateFor clamps its growth argument into this range before setting it.
     */
    public static final IntegerProperty GROWTH = IntegerProperty.m_61631_("growth", 0, 3);

    /**
     * Lets stateFor go through all six directions in a loop. An EnumMap iterates in Direction
     * declaration order, so the order of the checks stays the same on every call.
     */
    public static final Map<Direction, BooleanProperty> FACE_BY_DIRECTION =
            new EnumMap<Direction, BooleanProperty>(Direction.class);
    static
    {
        FACE_BY_DIRECTION.put(Direction.NORTH, NORTH);
        FACE_BY_DIRECTION.put(Direction.EAST, EAST);
        FACE_BY_DIRECTION.put(Direction.SOUTH, SOUTH);
        FACE_BY_DIRECTION.put(Direction.WEST, WEST);
        FACE_BY_DIRECTION.put(Direction.UP, UP);
        FACE_BY_DIRECTION.put(Direction.DOWN, DOWN);
    }

    /**
     * Each slab is one pixel thick and lies flat against the face it is named for; UP, for
     * example, covers y 15 to 16.
     */
    private static final VoxelShape SHAPE_UP = Block.m_49796_(0, 15, 0, 16, 16, 16);
    private static final VoxelShape SHAPE_DOWN = Block.m_49796_(0, 0, 0, 16, 1, 16);
    private static final VoxelShape SHAPE_NORTH = Block.m_49796_(0, 0, 0, 16, 16, 1);
    private static final VoxelShape SHAPE_SOUTH = Block.m_49796_(0, 0, 15, 16, 16, 16);
    private static final VoxelShape SHAPE_WEST = Block.m_49796_(0, 0, 0, 1, 16, 16);
    private static final VoxelShape SHAPE_EAST = Block.m_49796_(15, 0, 0, 16, 16, 16);

    public TaintFibreBlock()
    {
        // PushReaction.DESTROY makes a piston break the block instead of moving it.
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
                .m_60978_(0.2f).m_60918_(SoundType.f_56719_)
                .m_60910_().m_60955_().m_60977_()
                .m_278166_(PushReaction.DESTROY));
        // The default state sets only DOWN, matching a fibre lying on the floor, which is also the
        // shape used when no face is set.
        m_49959_(this.f_49792_.m_61090_().m_61124_(NORTH, false).m_61124_(EAST, false)
                .m_61124_(SOUTH, false).m_61124_(WEST, false).m_61124_(UP, false)
                .m_61124_(DOWN, true).m_61124_(GROWTH, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.m_61104_(NORTH, EAST, SOUTH, WEST, UP, DOWN, GROWTH);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx)
    {
        // Starts empty and adds the slab for each face that is set, so a state with DOWN and NORTH
        // set gives an L-shaped outline.
        VoxelShape shape = Shapes.m_83040_();
        if (state.m_61143_(UP)) shape = Shapes.m_83110_(shape, SHAPE_UP);
        if (state.m_61143_(DOWN)) shape = Shapes.m_83110_(shape, SHAPE_DOWN);
        if (state.m_61143_(NORTH)) shape = Shapes.m_83110_(shape, SHAPE_NORTH);
        if (state.m_61143_(SOUTH)) shape = Shapes.m_83110_(shape, SHAPE_SOUTH);
        if (state.m_61143_(WEST)) shape = Shapes.m_83110_(shape, SHAPE_WEST);
        if (state.m_61143_(EAST)) shape = Shapes.m_83110_(shape, SHAPE_EAST);
        // A state with no faces set would otherwise have an empty shape, so the floor slab is used
        // in its place.
        return shape.m_83281_() ? SHAPE_DOWN : shape;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random)
    {
        TaintBlockConfig cfg = TaintBlockConfig.get();
        // When taint blocks are disabled, fibres stay inert and neither decay nor spread.
        if (!cfg.enabled) return;

        // A true result means the fibre was dealt with by decay, so the spread attempt is skipped
        // for this tick.
        if (TaintSpread.decayIfUnsupported(level, pos, state, cfg))
        {
            return;
        }
        TaintSpread.trySpread(level, pos, random, cfg);
    }

    @Override
    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) { return true; }

    /**
     * Build the fibre state whose faces mirror adjacent sturdy surfaces, at the given growth
     * (clamped to 0..3). Returns {@code null} when no neighbour offers a sturdy face.
     */
    public static BlockState stateFor(Level level, BlockPos pos, int growth)
    {
        // Starts from the default state, whose face flags are all overwritten below, so its DOWN =
        // true doesn't carry over.
        BlockState fibre = TaintBlocks.TAINT_FIBRE.get().m_49966_();
        boolean any = false;
        for (Map.Entry<Direction, BooleanProperty> e : FACE_BY_DIRECTION.entrySet())
        {
            BlockPos against = pos.m_121945_(e.getKey());
            // The neighbour is tested on its side facing back toward pos. With stone below and a
            // wall to the north, for example, only DOWN and NORTH are set.
            boolean solid = level.m_8055_(against).m_60783_(level, against, e.getKey().m_122424_());
            fibre = fibre.m_61124_(e.getValue(), solid);
            any |= solid;
        }
        // Callers have to handle null, which means there is no surface for a fibre to cling to
        // here.
        if (!any) return null;
        // Growth 5 becomes 3 and -2 becomes 0.
        return fibre.m_61124_(GROWTH, Math.max(0, Math.min(3, growth)));
    }
}
