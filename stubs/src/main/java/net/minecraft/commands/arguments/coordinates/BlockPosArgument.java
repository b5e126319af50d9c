// Plain stand-in of net.minecraft.commands.arguments.coordinates.BlockPosArgument, written from the mod's calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Three block coordinates, each absolute or relative to the source ({@code ~} or {@code ~n}). */
public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    private static final SimpleCommandExceptionType NOT_LOADED =
            new SimpleCommandExceptionType(new LiteralMessage("That position is not loaded"));
    private static final SimpleCommandExceptionType INCOMPLETE =
            new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

    public static BlockPosArgument m_118239_() { return new BlockPosArgument(); }

    /** getLoadedBlockPos: refuses a position whose chunk is not loaded. */
    public static BlockPos m_118242_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        BlockPos pos = m_264582_(ctx, name);
        // Only chunk loading is checked here; the game's getLoadedBlockPos also refuses a position
        // outside the world's build height.
        if (!ctx.getSource().m_81372_().m_46749_(pos)) throw NOT_LOADED.create();
        return pos;
    }

    /** getBlockPos: loaded or not. */
    public static BlockPos m_264582_(CommandContext<CommandSourceStack> ctx, String name) {
        return ctx.getArgument(name, Coordinates.class).at(ctx.getSource().m_81371_());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] v = new double[3];
        boolean[] rel = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw INCOMPLETE.createWithContext(reader);
                reader.skip();
            }
            // Only absolute and ~ relative coordinates are read; the game's BlockPosArgument also
            // accepts ^ local coordinates.
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                rel[i] = true;
                v[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0;
            } else {
                v[i] = reader.readInt();
            }
        }
        return new Coordinates(v, rel);
    }

    public record Coordinates(double[] values, boolean[] relative) {
        public BlockPos at(Vec3 origin) {
            double[] o = {origin.f_82479_, origin.f_82480_, origin.f_82481_};
            int[] r = new int[3];
            for (int i = 0; i < 3; i++) r[i] = (int) Math.floor(relative[i] ? o[i] + values[i] : values[i]);
            return new BlockPos(r[0], r[1], r[2]);
        }
    }
}
