/*
 * Registers an operator command tree that inspects and drives taint spread, and prints its
 * diagnostics only to the caller. probe repeats the dice formula of TaintSpread.trySpread with the
 * current configs, aura saturation and tick speed, and turns it into expected waiting times. seeds
 * reads TaintSeedRegistry, place and patch call TaintApi.place with the level's random, and count
 * scans a cube. Each handler returns a number as the command result: a gate flag, a seed count, a
 * placed count or a taint count.
 */
package com.prirevo.exthaum.taint;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.prirevo.exthaum.aura.AuraApi;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * Operator commands for inspecting and exercising taint spread: {@code probe} reports the
 * spread gates and odds at a position, {@code seeds} lists registered taint seeds,
 * {@code place} and {@code patch} put taint down, and {@code count} tallies taint in a cube.
 */
public final class TaintHarness {

    private TaintHarness() {}

    /**
     * Adds the whole tree to the dispatcher each time the event fires.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(node());
    }

    private static LiteralArgumentBuilder<CommandSourceStack> node() {
        // The requirement on the root node applies to every subcommand below it. The radius bounds
        // cap the work: patch at 16 tries 33*33 = 1089 blocks, and count at 48 visits 97^3 =
        // 912673 positions.
        return Commands.m_82127_("thaumtaint")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("probe").then(Commands.m_82129_("pos", BlockPosArgument.m_118239_()).executes(TaintHarness::probe)))
                .then(Commands.m_82127_("seeds").executes(TaintHarness::seeds))
                .then(Commands.m_82127_("place").then(Commands.m_82129_("pos", BlockPosArgument.m_118239_()).executes(TaintHarness::place)))
                .then(Commands.m_82127_("patch").then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                        .then(Commands.m_82129_("radius", IntegerArgumentType.integer(0, 16)).executes(TaintHarness::patch))))
                .then(Commands.m_82127_("count").then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                        .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 48)).executes(TaintHarness::count))));
    }

    /* ----------------------------------------------------------------------- */
    /*                               probe                                     */
    /* ----------------------------------------------------------------------- */

    private static int probe(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        ChunkPos cp = new ChunkPos(pos);
        // Two configs are read: the block-layer one gives floor, factor, radius and hardness
        // limits, and the other gives the rate and area dials.
        TaintBlockConfig cfg = TaintBlockConfig.get();
        TaintConfig dials = TaintConfig.get();

        double saturation = AuraApi.fluxSaturation(level, pos);
        // Worked example: floor 0.1, factor 1 and saturation 0.5 give f = 0.6. A 20% rate then
        // gives P(dice) = 0.12.
        double f = cfg.spreadFloor + cfg.spreadFluxFactor * saturation;
        double rate = dials.taintSpreadRate / 100.0;
        // The clamp keeps the printed chance at or below 1 when rate times f goes above it.
        double pDice = Math.min(1.0, rate * f);

        // randomTickSpeed is the number of blocks picked per 16x16x16 section per tick,
        // so a given block is picked with probability randomTickSpeed/4096; at 0 the
        // expected rate below is "never".
        int rts = level.m_46469_().m_46215_(GameRules.f_46143_);
        double pPicked = rts / 4096.0;
        // The per-tick chance that one fibre is picked and passes the dice. It leaves out the seed
        // check and the conversion rules, so the times printed from it are lower bounds on the
        // wait.
        double perFibre = pPicked * pDice;

        // forced drives both the printed flag and the command's return value.
        boolean forced = level.m_8902_().contains(cp.m_45588_());

        say(src, "── TAINT PROBE  chunk " + cp.f_45578_ + "," + cp.f_45579_ + "  @gametime " + level.m_46467_() + " ──");
        say(src, "  blockLayerEnabled " + cfg.enabled + (cfg.enabled ? "" : "   <- NOTHING SPREADS"));
        say(src, "  forceloaded       " + forced + (forced ? "" : "   ⛔ NOT TICKING. randomTick never fires. A zero here means NOTHING."));
        say(src, "  players online    " + level.m_6907_().size() + "   <- 0 + forceloaded = the 'no player ACTION' test");
        say(src, "  randomTickSpeed   " + rts + "   -> a given block is picked " + fmt(pPicked) + " /tick");
        say(src, "  fluxSaturation    " + fmt(saturation) + "   (flux/base, unclamped)");
        say(src, "  f = floor+factor*sat = " + fmt(cfg.spreadFloor) + " + " + fmt(cfg.spreadFluxFactor) + "*" + fmt(saturation) + " = " + fmt(f) + "   ⭐ FLOOR, NOT SCALE: never 0");
        say(src, "  taintSpreadRate   " + dials.taintSpreadRate + "%   -> P(dice) = " + fmt(pDice));
        say(src, "  spreadArea        " + dials.taintSpreadArea + " blocks   spreadRadius " + cfg.spreadRadius);
        say(src, "  immuneAbove       hardness " + cfg.immuneAboveHardness + "  (obsidian 50, bedrock -1 => safe)");
        // isNearTaintSeed prunes dead seeds within range as it checks, so running probe can shrink
        // the registry.
        say(src, "  seedNearHere      " + TaintSeedRegistry.isNearTaintSeed(level, pos) + "   <- FALSE means nothing can spread here, whatever the dice say");

        // perFibre is zero or below when the tick speed, the rate or f is zero, or when their
        // product is negative. The enabled flag and the seed check do not feed into it, so times
        // can still print while those lines report a closed gate.
        if (perFibre <= 0) {
            say(src, "  ⛔ EXPECTED TICKS/SPREAD: never — one of the gates above is closed.");
        } else {
            say(src, "  ⭐ EXPECTED TICKS TO FIRST ATTEMPT (upper bound on speed):");
            for (int n : new int[]{1, 10, 100}) {
                // Example: perFibre 0.0001 and n = 10 give 1/0.001 = 1000 ticks, which prints as
                // 1000 ticks (~0.8 min).
                double ticks = 1.0 / (n * perFibre);
                say(src, "       " + String.format("%4d", n) + " fibre(s): " + ticks(ticks));
            }
            say(src, "  ⚠ A STATIC COUNT IS ONLY A FAULT IF YOU WAITED LONGER THAN THIS.");
        }
        // Returns 1 only when the chunk is forced and the block layer is enabled, whatever the
        // odds are.
        return forced && cfg.enabled ? 1 : 0;
    }

    /* ----------------------------------------------------------------------- */
    /*                                seeds                                    */
    /* ----------------------------------------------------------------------- */

    private static int seeds(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        List<BlockPos> at = TaintSeedRegistry.positions(level);
        say(src, "── TAINT SEEDS  @gametime " + level.m_46467_() + " ──");
        // The count comes from a second registry call. The list printed below comes from the view
        // read above.
        say(src, "  registered " + TaintSeedRegistry.count(level));
        for (BlockPos p : at) {
            say(src, "    " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_());
        }
        if (at.isEmpty()) {
            say(src, "    (none — nothing in this world can spread taint)");
        }
        // The command result is the number of positions listed.
        return at.size();
    }

    /* ----------------------------------------------------------------------- */
    /*                                count                                    */
    /* ----------------------------------------------------------------------- */

    private static int count(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos centre = BlockPosArgument.m_264582_(ctx, "pos");
        int r = IntegerArgumentType.getInteger(ctx, "radius");
        int taint = 0;
        int immune = 0;
        int scanned = 0;
        for (BlockPos p : BlockPos.m_121940_(centre.m_7918_(-r, -r, -r), centre.m_7918_(r, r, r))) {
            // Unloaded positions are left out of scanned as well as the tallies. A partly loaded
            // cube therefore shows fewer scanned positions than the full cube.
            if (!level.m_46749_(p)) {
                continue; // counting an unloaded corner as zero would be a lie
            }
            scanned++;
            // Taint is tested first, so a block is counted as taint or immune, never both.
            if (TaintApi.isTaint(level, p)) {
                taint++;
            } else if (TaintApi.isImmune(level, p)) {
                immune++;
            }
        }
        say(src, "── TAINT COUNT  r=" + r + " around " + centre.m_123341_() + "," + centre.m_123342_() + "," + centre.m_123343_()
                + "  @gametime " + level.m_46467_() + " ──");
        say(src, "  taint blocks  " + taint + "   <- DIFF THIS against an earlier gametime");
        say(src, "  immune blocks " + immune + "   (hardness <0 or >" + TaintBlockConfig.get().immuneAboveHardness + ")");
        // The full cube is (2r+1)^3. For r = 2 that is 125, so scanned below 125 means part of the
        // area was unloaded.
        say(src, "  scanned       " + scanned + " of " + ((2 * r + 1) * (2 * r + 1) * (2 * r + 1)));
        if (scanned == 0) {
            say(src, "  ⛔ SCANNED NOTHING — the area is not loaded. This count is not a zero.");
        }
        return taint;
    }

    /* ----------------------------------------------------------------------- */
    /*                                place                                    */
    /* ----------------------------------------------------------------------- */

    private static int place(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        // Uses the level's own random source, the same one patch uses.
        boolean ok = TaintApi.place(level, pos, level.f_46441_);
        say(src, "── PLACE TAINT at " + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_() + "  @gametime " + level.m_46467_() + " ── "
                + (ok ? "placed" : "REFUSED"));
        if (!ok) {
            // The reasons listed are the refusal cases the message names; the command cannot tell
            // which one applied.
            say(src, "  refused = immune, unloaded, or the conversion rules said no. Not a bug by itself.");
        }
        return ok ? 1 : 0;
    }

    /* ----------------------------------------------------------------------- */
    /*                                patch                                    */
    /* ----------------------------------------------------------------------- */

    /**
     * Place taint over a flat square of the given radius at the centre's height and report
     * how many blocks took. The placed count is the starting value; later counts above it
     * are what show spread.
     */
    private static int patch(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos centre = BlockPosArgument.m_264582_(ctx, "pos");
        int r = IntegerArgumentType.getInteger(ctx, "radius");
        int placed = 0;
        int refused = 0;
        // The y offset is 0 at both corners, so only the centre's layer is tried. r = 0 is a
        // single block, and placed plus refused always equals (2r+1)^2.
        for (BlockPos p : BlockPos.m_121940_(centre.m_7918_(-r, 0, -r), centre.m_7918_(r, 0, r))) {
            if (TaintApi.place(level, p.m_7949_(), level.f_46441_)) {
                placed++;
            } else {
                refused++;
            }
        }
        say(src, "── PATCH r=" + r + " at y=" + centre.m_123342_() + "  @gametime " + level.m_46467_() + " ──");
        say(src, "  placed " + placed + "   refused " + refused + "   (refused = immune or unconvertible)");
        say(src, "  ⚠ THIS IS THE BIRTH VALUE. Growth above " + placed + " is the only evidence of spread.");
        // The result is the placed count, the baseline that later count runs are compared against.
        return placed;
    }

    /* ----------------------------------------------------------------------- */
    /*                                helpers                                  */
    /* ----------------------------------------------------------------------- */

    private static void say(CommandSourceStack src, String line) {
        // Not broadcast to other operators: these are diagnostics, not admin actions.
        src.m_288197_(() -> Component.m_237113_(line), false);
    }

    /**
     * Turns a tick count into text. At 20 ticks a second there are 1200 ticks per minute and 72000
     * per hour. Infinite or above 1e12 reads as never. Example: 5000 becomes 5000 ticks (~4.2
     * min), and 2.4e6 becomes 2.40e+06 ticks (~33.3 HOURS of gametime).
     */
    private static String ticks(double t) {
        if (Double.isInfinite(t) || t > 1.0e12) {
            return "never (effectively)";
        }
        if (t < 1000) {
            return String.format("%.0f ticks", t);
        }
        if (t < 1_200_000) {
            return String.format("%.0f ticks (~%.1f min)", t, t / 1200.0);
        }
        return String.format("%.3g ticks (~%.1f HOURS of gametime)", t, t / 72000.0);
    }

    private static String fmt(double d) {
        // Tiny nonzero values get three significant digits so they do not print as 0.0000. For
        // example 0.000732, a chance for tick speed 3, stays 0.000732, while zero prints as 0.0000
        // and 0.5 as 0.5000.
        if (d != 0 && Math.abs(d) < 0.001) {
            return String.format("%.3g", d);
        }
        return String.format("%.4f", d);
    }
}
