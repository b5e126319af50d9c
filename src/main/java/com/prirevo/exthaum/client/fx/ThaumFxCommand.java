package com.prirevo.exthaum.client.fx;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.prirevo.exthaum.ThaumSetup;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * {@code /thaumfx} - client-side status, tuning and test command for the particle effects.
 *
 * <p>Bare {@code /thaumfx} prints the budget and dial status; {@code book} opens the Thaumonomicon;
 * {@code burst} and {@code goo} exercise the budget and the goo gate; {@code daemon} spawns a test
 * silhouette through {@link ThaumFxTick}.
 */
@Mod.EventBusSubscriber(modid = "exthaum", value = Dist.CLIENT)
public final class ThaumFxCommand {

    private ThaumFxCommand() {}

    @SuppressWarnings("unchecked") // brigadier's generic fluent builder
    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // Register nothing while the feature is disarmed.
        if (!com.prirevo.exthaum.ThaumSetup.armed()) return;

        event.getDispatcher().register(Commands.m_82127_("thaumfx")
            .executes(ThaumFxCommand::status)

            // `/thaumfx book` opens the Thaumonomicon.
            .then(Commands.m_82127_("book")
                .executes(ThaumFxCommand::openBook))

            // Burst of N motes around the player in one tick, to watch the budget admit or thin them.
            .then(Commands.m_82127_("burst")
                .executes(ctx -> burst(ctx, 64))
                .then(Commands.m_82129_("n", IntegerArgumentType.integer(1, 4096))
                    .executes(ctx -> burst(ctx, IntegerArgumentType.getInteger(ctx, "n")))))

            // Samples the goo gate at a given depth and compares the hit rate with the expected one.
            .then(Commands.m_82127_("goo")
                .then(Commands.m_82129_("depth", IntegerArgumentType.integer(0, 15))
                    .executes(ctx -> goo(ctx, IntegerArgumentType.getInteger(ctx, "depth")))))

            // Test daemon silhouette in front of the player. Duration is given in seconds and
            // converted to ticks; height defaults to 2.6 blocks.
            .then(Commands.m_82127_("daemon")
                .executes(ctx -> daemon(ctx, 15, 2.6f))
                .then(Commands.m_82127_("off")
                    .executes(ThaumFxCommand::daemonOff))
                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 600))
                    .executes(ctx -> daemon(ctx, IntegerArgumentType.getInteger(ctx, "seconds"), 2.6f))
                    .then(Commands.m_82129_("height", FloatArgumentType.floatArg(0.5f, 12.0f))
                        .executes(ctx -> daemon(ctx,
                            IntegerArgumentType.getInteger(ctx, "seconds"),
                            FloatArgumentType.getFloat(ctx, "height")))))));
    }

    private static int status(CommandContext<CommandSourceStack> c) {
        StringBuilder sb = new StringBuilder();
        sb.append(ThaumFx.debugLine());
        sb.append("\n  armed by: ").append(ThaumSetup.source());
        // The colour is read from the aspect registry rather than repeated as a literal.
        sb.append("\n  tint: vitium #").append(String.format("%06X",
            com.prirevo.exthaum.aspect.Aspects.FLUX.color()))
            .append("  (from the aspect registry, never a literal)");
        sb.append("\n  ambient: life ").append(ThaumFxConfig.lifetimeMin)
            .append('-').append(ThaumFxConfig.lifetimeMin + ThaumFxConfig.lifetimeJitter).append("t")
            .append("  drift ").append(ThaumFxConfig.driftX)
            .append("  gravity ").append(ThaumFxConfig.gravity)
            .append("  frames ").append(ThaumFxConfig.moteFrames)
            .append(ThaumFxConfig.loopSprite ? " (looping)" : " (stretched)") ;
        sb.append("\n  gate: nextInt(").append(ThaumFxConfig.gateDenominator).append(") <= depth");
        sb.append("\n  brake: tier+1 below ").append(ThaumFxConfig.fpsBrakeThreshold).append(" fps");
        sb.append("\n  daemon: ").append(ThaumFxConfig.daemonMotesPerTick).append("/tick x ")
            .append(DaemonSilhouette.bodyPoints()).append(" body points")
            .append(" -> steady state ~").append(DaemonSilhouette.steadyStateEstimate()).append(" motes");
        if (ThaumFxTick.testActive()) {
            sb.append("\n  test silhouette ACTIVE, ").append(ThaumFxTick.testMotesEmitted()).append(" motes emitted");
        }
        return send(c, sb.toString());
    }

    private static int burst(CommandContext<CommandSourceStack> c, int n) {
        Minecraft mc = Minecraft.m_91087_();
        net.minecraft.client.multiplayer.ClientLevel level = mc.f_91073_;
        net.minecraft.world.entity.player.Player p = mc.f_91074_;
        if (level == null || p == null) return send(c, "thaumfx: no client level");

        Vec3 at = p.m_20182_();
        // The counters are snapshotted so the report shows only this burst's share. Spawns
        // rejected by the armed check are counted in neither figure.
        long admittedBefore = ThaumFxBudget.admittedCount();
        long thinnedBefore  = ThaumFxBudget.thinnedCount();
        for (int i = 0; i < n; i++) {
            // Within 2 blocks horizontally of the player and up to 2.5 blocks above the feet.
            double dx = (level.f_46441_.m_188500_() - 0.5) * 4.0;
            double dy = level.f_46441_.m_188500_() * 2.5;
            double dz = (level.f_46441_.m_188500_() - 0.5) * 4.0;
            ThaumFx.taintMote(level, at.f_82479_ + dx, at.f_82480_ + dy, at.f_82481_ + dz);
        }
        long got  = ThaumFxBudget.admittedCount() - admittedBefore;
        long cut  = ThaumFxBudget.thinnedCount()  - thinnedBefore;
        return send(c, "thaumfx burst: asked " + n + ", admitted " + got
            + (cut > 0 ? "  <- budget thinned " + cut : "") + "\n  " + ThaumFx.debugLine());
    }

    private static int goo(CommandContext<CommandSourceStack> c, int depth) {
        Minecraft mc = Minecraft.m_91087_();
        net.minecraft.client.multiplayer.ClientLevel level = mc.f_91073_;
        if (level == null) return send(c, "thaumfx: no client level");

        // Same roll as ThaumFx.gooTick, sampled to compare the realized rate with (depth+1)/denom.
        int denom = Math.max(1, ThaumFxConfig.gateDenominator);
        final int trials = 1000;
        int hits = 0;
        // 1000 trials: the sampled rate is expected to stray from the expected value by a few
        // hundredths, and a noticeable gap comes from chance, not a broken gate.
        for (int i = 0; i < trials; i++) if (level.f_46441_.m_188503_(denom) <= depth) hits++;

        // The cast to float keeps the division from truncating to 0. For example, depth 0 with
        // denom 44 gives about 0.023.
        float expected = (depth + 1) / (float) denom;
        return send(c, String.format("thaumfx goo depth=%d: %d/%d hit = %.3f   expected (depth+1)/%d = %.3f",
            depth, hits, trials, hits / (float) trials, denom, expected));
    }

    /** Build a test silhouette in front of the player. */
    private static int daemon(CommandContext<CommandSourceStack> c, int seconds, float heightM) {
        Minecraft mc = Minecraft.m_91087_();
        net.minecraft.world.entity.player.Player p = mc.f_91074_;
        if (mc.f_91073_ == null || p == null) return send(c, "thaumfx: no client level");

        // 4 blocks ahead of the player along the look direction, facing back toward the player.
        Vec3 look = p.m_20154_();
        double x = p.m_20185_() + look.f_82479_ * 4.0;
        // The height uses the player's feet, not the look vector, so the silhouette stands on the
        // player's level even when looking up or down.
        double y = p.m_20186_();
        // Only the horizontal look parts are used, so looking steeply up or down brings the
        // silhouette closer than 4 blocks.
        double z = p.m_20189_() + look.f_82481_ * 4.0;

        // Adding 180 degrees turns the player's yaw around so the silhouette faces back toward the
        // player.
        float yawDeg = p.m_146908_() + 180.0f;

        // Seconds are turned into game ticks at 20 per second.
        ThaumFxTick.spawnTest(x, y, z, yawDeg, heightM, seconds * 20);
        return send(c, String.format("thaumfx daemon: %.1fm silhouette at %.1f %.1f %.1f for %ds\n"
                + "  %d body points, %.1f motes/tick, steady state ~%d motes\n"
                + "  fades in and out over 1s each way \u2014 the intensity ramp is the real API",
            heightM, x, y, z, seconds,
            DaemonSilhouette.bodyPoints(), ThaumFxConfig.daemonMotesPerTick,
            DaemonSilhouette.steadyStateEstimate()));
    }

    private static int daemonOff(CommandContext<CommandSourceStack> c) {
        ThaumFxTick.clearTest();
        return send(c, "thaumfx daemon: cleared (existing motes live out their lifetime)");
    }

    private static int send(CommandContext<CommandSourceStack> c, String msg) {
        c.getSource().m_288197_(() -> Component.m_237113_(msg), false);
        return 1;
    }

    /** Open the Thaumonomicon on the client thread. */
    private static int openBook(CommandContext<CommandSourceStack> ctx) {
        Minecraft mc = Minecraft.m_91087_();
        // Scheduling runs the screen change on the client thread rather than inside command
        // dispatch.
        mc.m_6937_(() -> mc.m_91152_(new com.prirevo.exthaum.client.ThaumonomiconScreen()));
        return 1;
    }
}
