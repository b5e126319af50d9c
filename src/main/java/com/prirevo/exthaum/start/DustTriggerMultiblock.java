package com.prirevo.exthaum.start;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.api.crafting.IDustTrigger;
import com.prirevo.exthaum.api.crafting.Part;
import com.prirevo.exthaum.sound.ThaumSoundRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * A dust trigger that matches a {@code [Y][X][Z]} blueprint in any of the four
 * horizontal orientations and converts the matched cells.
 */
public class DustTriggerMultiblock implements IDustTrigger {

    /**
     * Indexed [y][x][z]; layer 0 is the top, since cells are placed at height ySize - 1 - y.
     */
    private final Part[][][] blueprint;
    @Nullable
    private final String research;

    private final int ySize, xSize, zSize;
    private final String label;

    public DustTriggerMultiblock(@Nullable String research, String label, Part[][][] trigger) {
        this.blueprint = trigger;
        this.research = research;
        this.label = label;
        this.ySize = trigger.length;
        // The constructor needs at least one layer and one row; an empty array throws here.
        this.xSize = trigger[0].length;
        this.zSize = trigger[0][0].length;
    }

    /**
     * The stack fired into the crafting event when a multiblock builds, or
     * {@code null} to leave the event out.
     */
    @Nullable
    public static Supplier<ItemStack> tc6CraftEventStack = null;

    private static void fireTc6CraftEvent(Player player) {
        if (tc6CraftEventStack == null) {
            ThaumMod.LOGGER.info("[THAUM/START] multiblock craft event NOT fired — TC6 fires an infernal furnace ItemStack for every multiblock and that block is not ported yet. Set DustTriggerMultiblock.tc6CraftEventStack when it lands.");
            return;
        }
        ItemStack stack = tc6CraftEventStack.get();
        // An empty stack fires no event.
        if (stack.m_41619_()) return;
        // Only a copy goes into the event, so listeners cannot change the supplied stack.
        ForgeEventFactory.firePlayerCraftingEvent(player, stack.m_41777_(), new SimpleContainer(1));
    }

    @Override
    @Nullable
    public IDustTrigger.Placement getValidFace(Level level, Player player, BlockPos pos, Direction face) {
        // The research gate is checked before any block is scanned.
        if (!DustTriggers.gateOpen(research, player)) return null;

        // finds the correct offsets, and then tries to fit the structure in different orientations
        for (int yy = -ySize; yy <= 0; yy++)
            for (int xx = -xSize; xx <= 0; xx++)
                for (int zz = -zSize; zz <= 0; zz++) {
                    // Tries every origin from the clicked cell back to one full size below it on
                    // each axis, so any cell of the structure can be clicked. Example: a 3x3x3
                    // blueprint tests 4 x 4 x 4 = 64 origins.
                    Direction f = fit(level, pos.m_7918_(xx, yy, zz));
                    if (f != null)
                        return new IDustTrigger.Placement(xx, yy, zz, f);
                }

        return null;
    }

    @Nullable
    private Direction fit(Level level, BlockPos origin) {
        // Any mismatching cell drops this facing and moves to the next; the first facing whose
        // every non-null cell matches wins.
        iterate:
        for (int i = 0; i < 4; i++) {
            // Horizontal indices 0 to 3 give the four facings; the layer turns 3 minus that index
            // quarter turns.
            Direction face = Direction.m_122407_(i);
            for (int y = 0; y < ySize; y++) {
                Part[][] layer = rotate(blueprint[y], 3 - face.m_122416_());

                for (int x = 0; x < layer.length; x++) {
                    for (int z = 0; z < layer[x].length; z++) {
                        // Null cells are wildcards and match anything.
                        if (layer[x][z] != null) {
                            BlockState there = level.m_8055_(origin.m_7918_(x, -y + (ySize - 1), z));
                            if (!layer[x][z].matches(there)) {
                                continue iterate;
                            }
                        }
                    }
                }
            }
            return face;
        }

        return null;
    }

    @Override
    public List<BlockPos> sparkle(Level level, Player player, BlockPos pos, IDustTrigger.Placement placement) {
        BlockPos origin = pos.m_7918_(placement.xOffset, placement.yOffset, placement.zOffset);

        // sparkle locations
        List<BlockPos> list = new ArrayList<>();
        // Uses the same rotation and y inversion as fit and buildAt, so the sparkles land on the
        // matched cells.
        forEachCell(placement.facing, (part, x, y, z) -> {
            BlockPos p = origin.m_7918_(x, -y + (ySize - 1), z);
            // Only cells with an open face sparkle.
            if (isExposed(level, p)) list.add(p);
        });

        return list;
    }

    /** {@code true} when at least one neighbour is not a solid conductor block. */
    private static boolean isExposed(Level level, BlockPos pos) {
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            // A face counts as open when the neighbour is not a redstone conductor.
            if (!level.m_8055_(pos.m_121945_(d)).m_60804_(level, pos.m_121945_(d))) return true;
        }
        return false;
    }

    @Override
    public void execute(Level level, Player player, BlockPos pos, IDustTrigger.Placement placement, Direction side) {
        if (level instanceof ServerLevel server) {
            fireTc6CraftEvent(player);

            // the clicked cell is NOT necessarily (0,0,0) -- anchor on the cell that
            // actually matched.
            BlockPos origin = pos.m_7918_(placement.xOffset, placement.yOffset, placement.zOffset);
            // Without a horizontal clicked side, use the opposite of the player's facing.
            Direction playerFacing = side.m_122416_() < 0 ? player.m_6350_().m_122424_() : side;
            buildAt(server, origin, placement.facing, playerFacing);
            return;
        }
    }

    /** The facing this structure fits at, or {@code null}. */
    @Nullable
    public Direction findFacing(Level level, BlockPos origin) {
        return fit(level, origin);
    }

    /** The placement this structure fits at relative to the clicked cell, or {@code null}. */
    @Nullable
    public IDustTrigger.Placement findPlacement(Level level, BlockPos clicked) {
        for (int yy = -ySize; yy <= 0; yy++)
            for (int xx = -xSize; xx <= 0; xx++)
                for (int zz = -zSize; zz <= 0; zz++) {
                    Direction f = fit(level, clicked.m_7918_(xx, yy, zz));
                    if (f != null) return new Placement(xx, yy, zz, f);
                }
        return null;
    }

    /**
     * Build a matched structure.
     *
     * @param origin          the cell the match anchored to, <em>not</em> the
     *                        clicked cell
     * @param structureFacing which way the matched blueprint faces
     * @param playerFacing    the facing derived from the player
     * @return the number of cells scheduled for conversion
     */
    public int buildAt(ServerLevel server, BlockPos origin, Direction structureFacing, Direction playerFacing) {
        final int[] converted = {0};
        forEachCell(structureFacing, (part, x, y, z) -> {
            // KEEP cells are left untouched and not counted.
            if (part.kind() == Part.Kind.KEEP) return;

            BlockPos p = origin.m_7918_(x, -y + (ySize - 1), z);
            // Records the current state, so the delayed swap can skip cells changed in the
            // meantime.
            BlockState expected = server.m_8055_(p);
            converted[0]++;

            // Each cell converts after its part's delay.
            StartContent.later(server, part.delayTicks(),
                    () -> applyCell(server, p, expected, part, structureFacing, playerFacing));
        });
        com.prirevo.exthaum.ThaumMod.LOGGER.info(
                "[THAUM/START] multiblock {} building at {} facing {} — {} cell(s) converting",
                label, origin, structureFacing, converted[0]);
        return converted[0];
    }

    /** How far up this structure builds. */
    public int height() {
        return ySize;
    }

    private static void applyCell(ServerLevel level, BlockPos pos, BlockState expected, Part part,
                                  Direction structureFacing, Direction playerFacing) {
        BlockState now = level.m_8055_(pos);
        // Compares only the block, so property changes such as facing still convert.
        if (!now.m_60713_(expected.m_60734_())) {
            com.prirevo.exthaum.ThaumMod.LOGGER.info(
                    "[THAUM/START] multiblock cell at {} changed before the swap ({} -> {}); skipped",
                    pos, expected.m_60734_(), now.m_60734_());
            return;
        }
        if (part.kind() == Part.Kind.AIR) {
            level.m_7471_(pos, false);
        } else {
            Block target = part.targetBlock();
            // A null target skips the cell and its sound.
            if (target == null) return; // nothing to place
            DirectionProperty facingProperty = null;
            // Pass the horizontal facing property only when the target block has one.
            if (target.m_49966_().m_61138_(BlockStateProperties.f_61374_))
                facingProperty = BlockStateProperties.f_61374_;
            // Flag 3 sends a block update and syncs clients.
            level.m_7731_(pos, part.targetState(facingProperty, structureFacing, playerFacing), 3);
        }
        level.m_5594_(null, pos, ThaumSoundRegistry.POOF.get(), SoundSource.BLOCKS, 0.5f, 1f);
    }

    private interface CellVisitor {
        void visit(Part part, int x, int y, int z);
    }

    private void forEachCell(Direction facing, CellVisitor visitor) {
        for (int y = 0; y < ySize; y++) {
            Part[][] layer = rotate(blueprint[y], 3 - facing.m_122416_());
            for (int x = 0; x < layer.length; x++)
                for (int z = 0; z < layer[x].length; z++)
                    if (layer[x][z] != null)
                        visitor.visit(layer[x][z], x, y, z);
        }
    }

    /** Rotates the layer a quarter turn per step. */
    private static Part[][] rotate(Part[][] in, int times) {
        // Rotating a non-square layer swaps its row and column counts, so rotated layers may be
        // sized differently from the blueprint.
        Part[][] m = in;
        for (int t = 0; t < times; t++) {
            int rows = m.length, cols = m[0].length;
            Part[][] out = new Part[cols][rows];
            for (int i = 0; i < rows; i++)
                for (int j = 0; j < cols; j++)
                    out[j][rows - i - 1] = m[i][j];
            m = out;
        }
        return m;
    }
}
