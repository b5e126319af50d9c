/*
 * Defines a server command tree, "thaumaura", whose five subcommands report on the aura field and
 * two of them change it. probe, read and grid print engine state, config, and per-chunk vis, flux,
 * base and cap, read through AuraApi, AuraConfig and AuraLevelData. seed creates a chunk entry
 * through AuraLevelData.ensure, and addflux changes flux through AuraApi.addFlux. Each handler
 * returns an int that becomes the command result, such as an entry count, a count of chunks with
 * entries, or a floored reading. Nothing is registered until onRegisterCommands is attached to the
 * event bus, which AuraSetup.register does.
 */
package com.prirevo.exthaum.aura;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.RegisterCommandsEvent;

// Server debug commands for inspecting the aura field (see AuraApi).
//
// `probe` prints the engine gate first: a disabled engine and one that has simply never ticked
// both show 0 entries, so the gate has to be read before any chunk data.
public final class AuraHarness {

    private AuraHarness() {}

    /**
     * Runs on every RegisterCommandsEvent and adds the whole tree to that event's dispatcher, so a
     * rebuilt dispatcher gets the tree again.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(node());
    }

    private static LiteralArgumentBuilder<CommandSourceStack> node() {
        // The requires predicate sits on the root literal, so it gates every subcommand below it.
        // floatArg(0f) sets a minimum of zero, so the parser rejects a negative amount before
        // addFlux runs.
        return Commands.m_82127_("thaumaura")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("probe").executes(AuraHarness::probe))
                .then(Commands.m_82127_("seed")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(AuraHarness::seed)))
                .then(Commands.m_82127_("read")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(AuraHarness::read)))
                .then(Commands.m_82127_("grid")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(AuraHarness::grid)))
                .then(Commands.m_82127_("addflux")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0f))
                                        .executes(AuraHarness::addFlux))));
    }

    // Engine state and config; prints regardless of whether any chunk holds aura.
    private static int probe(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        AuraConfig cfg = AuraConfig.get();
        // The entry count is both printed and returned as the command result. A disabled engine,
        // or one that has never ticked, gives 0 here.
        int entries = AuraLevelData.get(level).size();

        say(src, "── AURA PROBE (control: these print whether or not the aura moves) ──");
        say(src, "  level          " + level.m_46472_().m_135782_());
        say(src, "  gametime       " + level.m_46467_());
        say(src, "  engineEnabled  " + AuraApi.isEngineEnabled());
        say(src, "  entries        " + entries + "   <- chunks the field holds. 0 with engine on = the tick has NEVER run");
        say(src, "  tickInterval   " + cfg.tickInterval + "t   chunksPerPass " + cfg.chunksPerPass
                + "   activeRadius " + cfg.activeRadiusChunks + " chunks");
        // Each phase value is computed for this level from the current config, so the output
        // changes as the moon phase changes.
        say(src, "  moonPhase      " + AuraApi.moonPhase(level, cfg)
                + "   phaseMax " + fmt(AuraApi.phaseMax(level, cfg))
                + "   phaseVis " + fmt(AuraApi.phaseVis(level, cfg))
                + "   phaseFlux " + fmt(AuraApi.phaseFlux(level, cfg)));
        // Prints the two inputs of the rift rule: the ratio applied to the cap, and the divisor
        // that turns flux into a probability.
        say(src, "  riftThreshold  " + cfg.riftThresholdRatio + "x cap, then p = flux/" + cfg.riftProbabilityDivisor);
        return entries;
    }

    // Force-create the entry under a position. Goes through ensure(), so this exercises the
    // real path, including the rules that make it decline.
    private static int seed(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        ChunkPos cp = new ChunkPos(pos);
        AuraConfig cfg = AuraConfig.get();
        AuraLevelData data = AuraLevelData.get(level);

        // Size and presence are captured around ensure so the report can tell a new entry from an
        // existing one. For example, before=10 and after=11 means CREATED; an existing entry
        // leaves both equal.
        int before = data.size();
        boolean existed = data.peek(cp) != null;
        AuraLevelData.Entry e = data.ensure(level, cp, cfg);
        int after = data.size();

        say(src, "── SEED chunk " + cp.f_45578_ + "," + cp.f_45579_ + "  @gametime " + level.m_46467_() + " ──");
        // A null from ensure covers three cases, and ensure checks them in the order listed. Only
        // the first is reported with numbers, the cap and the current entry count, because the
        // other two are not visible from here.
        if (e == null) {
            say(src, "  ⚠ REFUSED. ensure() returned null. Causes, in the order it checks them:");
            say(src, "     - the field is at max_chunks_per_level (" + cfg.maxChunksPerLevel + "), entries=" + before);
            say(src, "     - the chunk is NOT LOADED  <- forceload it first");
            say(src, "     - the biome is blacklisted (a hole in the field, not a zero)");
            return 0;
        }
        say(src, "  " + (existed ? "already existed" : "CREATED") + "   entries " + before + " -> " + after);
        say(src, "  born at  base " + fmt(e.base) + "   vis " + fmt(e.vis) + "   flux " + fmt(e.flux)
                + "   (a fresh chunk is born FULL and CLEAN)");
        // Returns the field size after the call, not 1 or 0, so the result also shows how full the
        // field is.
        return after;
    }

    // Read-only view of one chunk. hasAura=false is a reading, not an error.
    private static int read(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        ChunkPos cp = new ChunkPos(pos);

        // Stops before any read, so a disabled engine is never mistaken for a chunk that really
        // holds zero.
        if (!AuraApi.isEngineEnabled()) {
            say(src, "ENGINE DISABLED — every reading below would be 0 for that reason alone. Stopping.");
            return 0;
        }

        boolean has = AuraApi.hasAura(level, pos);
        say(src, "── AURA READ  chunk " + cp.f_45578_ + "," + cp.f_45579_ + "  @gametime " + level.m_46467_() + " ──");
        say(src, "  hasAura   " + has + (has ? "" : "   <- NO ENTRY HERE. Not 'no vis' — no data at all."));
        // A missing entry returns 0, the same result as a disabled engine. Only the printed text
        // separates the two.
        if (!has) return 0;

        float base = AuraApi.base(level, pos);
        float vis = AuraApi.vis(level, pos);
        float flux = AuraApi.flux(level, pos);
        float cap = AuraApi.cap(level, pos);
        say(src, "  base      " + fmt(base) + "   (biome-derived, fixed once created)");
        say(src, "  vis       " + fmt(vis));
        say(src, "  flux      " + fmt(flux));
        say(src, "  cap       " + fmt(cap) + "   (base x phaseMax, moves with the moon)");
        say(src, "  saturation" + fmt(AuraApi.fluxSaturation(level, pos)) + "   (flux/base, UNCLAMPED)");
        // The threshold printed is cap times riftThresholdRatio. For example, cap 100 and ratio
        // 1.5 gives "needs flux > 150.00".
        say(src, "  overRift   " + AuraApi.overRiftThreshold(level, pos) + "   (needs flux > "
                + fmt(cap * AuraConfig.get().riftThresholdRatio) + ")");
        // Vis is scaled by 100 and floored, so the result keeps two decimals as an integer. For
        // example, vis 0.456 becomes 45.6 and then 45.
        return (int) Math.floor(vis * 100.0F);
    }

    // vis/flux of the 3x3 chunk neighbourhood around a position.
    private static int grid(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        ChunkPos centre = new ChunkPos(pos);

        say(src, "── AURA GRID around chunk " + centre.f_45578_ + "," + centre.f_45579_ + "  @gametime " + level.m_46467_() + " ──");
        say(src, "   (vis / flux per chunk; '-' = no entry)");
        int present = 0;
        // The outer loop steps z and the inner loop steps x, each from -1 to +1, so each printed
        // row is one z line of the 3x3 block around the centre chunk.
        for (int dz = -1; dz <= 1; dz++) {
            StringBuilder row = new StringBuilder("  ");
            for (int dx = -1; dx <= 1; dx++) {
                ChunkPos cp = new ChunkPos(centre.f_45578_ + dx, centre.f_45579_ + dz);
                // Probe each neighbour at its own centre.
                BlockPos at = new BlockPos(cp.m_45604_() + 8, 64, cp.m_45605_() + 8);
                if (!AuraApi.hasAura(level, at)) {
                    // %-20s left-aligns each cell in 20 characters so the columns line up. A
                    // longer vis/flux pair overflows and pushes later cells to the right.
                    row.append(String.format("%-20s", "-"));
                } else {
                    present++;
                    row.append(String.format("%-20s", fmt(AuraApi.vis(level, at)) + "/" + fmt(AuraApi.flux(level, at))));
                }
            }
            say(src, row.toString());
        }
        say(src, "  entries present in the 3x3: " + present + " of 9");
        // Returns how many of the nine chunks have an entry, from 0 to 9.
        return present;
    }

    // Adds flux to a chunk through AuraApi and reports the change and the rift threshold.
    private static int addFlux(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        float amount = FloatArgumentType.getFloat(ctx, "amount");

        // Flux is read before and after the call so the delta shows what addFlux actually applied,
        // not the amount that was asked for.
        float before = AuraApi.flux(level, pos);
        AuraApi.addFlux(level, pos, amount);
        float after = AuraApi.flux(level, pos);

        say(src, "── ADD FLUX " + fmt(amount) + " at chunk " + new ChunkPos(pos).f_45578_ + ","
                + new ChunkPos(pos).f_45579_ + "  @gametime " + level.m_46467_() + " ──");
        say(src, "  flux " + fmt(before) + " -> " + fmt(after) + "   delta " + fmt(after - before));
        // The warning needs an exact float match and a positive amount, so an amount of 0 never
        // triggers it.
        if (after == before && amount > 0) {
            say(src, "  ⚠ NO CHANGE. Either there is no entry here (run 'read' first) or addFlux is not working.");
        }
        // The cap is read again after the change, and overRiftThreshold is evaluated against the
        // new flux.
        say(src, "  rift threshold here: " + fmt(AuraApi.cap(level, pos)
                * AuraConfig.get().riftThresholdRatio) + "   over: " + AuraApi.overRiftThreshold(level, pos));
        // The result is the new flux floored to an int. For example, 12.9 returns 12.
        return (int) Math.floor(after);
    }

    private static void say(CommandSourceStack src, String line) {
        // Each line is sent to the source alone as a literal text component.
        src.m_288197_(() -> Component.m_237113_(line), false);
    }

    private static String fmt(double d) {
        // String.format without a locale uses the JVM default locale, so the decimal separator may
        // print as a comma.
        return String.format("%.2f", d);
    }
}
