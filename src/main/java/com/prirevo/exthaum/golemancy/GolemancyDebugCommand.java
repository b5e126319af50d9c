/*
 * Builds the /thaumgolem command tree when Forge fires the command registration event, with a bare
 * /thaumgolem running the same status report. The seal subcommands place, remove, list and
 * range-query seals held in the current level's SealsLevelData, compare two ways of reducing a
 * coordinate to a chunk, and print the bounds a seal area covers. golem stats reports nearby
 * golems' packed properties beside their live attributes. The inert DebugSeal type is registered
 * lazily through ensureDebugSeal, at most once per run and only outside production, and both
 * status and seal place trigger it. Handlers return 1 or 0, or a count, as the command result.
 */
package com.prirevo.exthaum.golemancy;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.prirevo.exthaum.golemancy.seals.ISeal;
import com.prirevo.exthaum.golemancy.seals.ISealEntity;
import com.prirevo.exthaum.golemancy.seals.SealArea;
import com.prirevo.exthaum.golemancy.seals.SealEntity;
import com.prirevo.exthaum.golemancy.seals.SealPos;
import com.prirevo.exthaum.golemancy.seals.SealRegistry;
import com.prirevo.exthaum.golemancy.seals.SealsLevelData;
import com.prirevo.exthaum.golemancy.seals.Task;
import com.prirevo.exthaum.golemancy.seals.TaskStore;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLLoader;

/**
 * {@code /thaumgolem} - golemancy inspection commands, gated at op level 2.
 *
 * <p>Most subcommands only observe: chunk math, range queries, persistence,
 * trait resolution. {@code seal place} is refused in production runtime, where
 * the debug seal type is never registered ({@link FMLLoader#isProduction()}).
 */
@Mod.EventBusSubscriber(modid = "exthaum", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GolemancyDebugCommand {

    /**
     * Registry key for DebugSeal: ensureDebugSeal registers under it, sealPlace creates from it,
     * and DebugSeal.getKey returns it.
     */
    public static final String DEBUG_SEAL_KEY = "debug";

    /**
     * Static, so once set it stays true for the rest of the run and later calls skip the registry
     * entirely.
     */
    private static boolean debugSealRegistered;

    private GolemancyDebugCommand() {}

    /** @return true only outside production runtime. */
    public static boolean debugSealAllowed() {
        return !FMLLoader.isProduction();
    }

    /** Register the throwaway seal the first time a dev run asks for it. */
    private static boolean ensureDebugSeal() {
        if (debugSealRegistered) {
            return true;
        }
        if (!debugSealAllowed()) {
            return false; // the type never exists here, not merely never registered
        }
        // A key already present in the registry is adopted rather than registered a second time.
        if (!SealRegistry.isRegistered(DEBUG_SEAL_KEY)) {
            SealRegistry.register(DEBUG_SEAL_KEY, DebugSeal::new);
        }
        // Set only after the type is known to exist, so a production run never sets it and every
        // call there returns false.
        debugSealRegistered = true;
        return true;
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Every branch requires permission level 2 on the source. Radius arguments are bounded by
        // their argument types, 1..512 for seal range and 1..256 for golem stats, so handlers
        // never see zero or negative values. face is a single word left to parseFace.
        event.getDispatcher().register(Commands.m_82127_("thaumgolem")
                .requires(src -> src.m_6761_(2))
                .executes(GolemancyDebugCommand::status)
                .then(Commands.m_82127_("status").executes(GolemancyDebugCommand::status))
                // seal subcommands
                .then(Commands.m_82127_("seal")
                        .then(Commands.m_82127_("place")
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .then(Commands.m_82129_("face", StringArgumentType.word())
                                                .executes(GolemancyDebugCommand::sealPlace))))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .then(Commands.m_82129_("face", StringArgumentType.word())
                                                .executes(GolemancyDebugCommand::sealRemove))))
                        .then(Commands.m_82127_("count").executes(GolemancyDebugCommand::sealCount))
                        .then(Commands.m_82127_("range")
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 512))
                                                .executes(GolemancyDebugCommand::sealRange))))
                        .then(Commands.m_82127_("chunkmath")
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .executes(GolemancyDebugCommand::chunkMath)))
                        .then(Commands.m_82127_("area")
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .then(Commands.m_82129_("face", StringArgumentType.word())
                                                .executes(GolemancyDebugCommand::sealArea)))))
                // golem subcommands
                .then(Commands.m_82127_("golem")
                        .then(Commands.m_82127_("stats")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 256))
                                        .executes(GolemancyDebugCommand::golemStats)))));
    }

    // ---- /thaumgolem status -------------------------------------------------

    private static int status(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // Calling this here means the first status in a dev run registers the debug seal, so the
        // seal types line already includes it. The boolean result is ignored.
        ensureDebugSeal();
        ServerLevel level = src.m_81372_();
        SealsLevelData seals = SealsLevelData.get(level);

        say(src, "=== golemancy: LOADED counts ===", ChatFormatting.GOLD);
        say(src, "armed          : " + GolemancySetup.registered());
        say(src, "items          : " + GolemancyRegistry.itemCount()
                + "   blocks: " + GolemancyRegistry.blockCount()
                + "   entities: " + GolemancyRegistry.entityCount());
        say(src, "traits         : " + GolemTrait.values().length);
        say(src, "parts m/h/a/l/d: " + GolemMaterial.count() + "/" + GolemHead.TABLE.count()
                + "/" + GolemArm.TABLE.count() + "/" + GolemLeg.TABLE.count()
                + "/" + GolemAddon.TABLE.count());
        say(src, "seal types     : " + SealRegistry.count() + " " + SealRegistry.keys());
        say(src, "production     : " + FMLLoader.isProduction() + "   debug seal allowed: "
                + debugSealAllowed(), debugSealAllowed() ? ChatFormatting.GRAY : ChatFormatting.YELLOW);
        // Red whenever any seal was dropped while the level data loaded, green otherwise.
        say(src, "seals in level : " + seals.size() + "   dropped on load: " + seals.droppedOnLoad(),
                seals.droppedOnLoad() > 0 ? ChatFormatting.RED : ChatFormatting.GREEN);
        say(src, "open tasks     : " + TaskStore.count(level));
        say(src, "level          : " + level.m_46472_().m_135782_());
        return 1;
    }

    // ---- /thaumgolem seal ---------------------------------------------------

    private static int sealPlace(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // Checked before any argument is parsed, so a production run refuses without touching the
        // level data.
        if (!ensureDebugSeal()) {
            say(src, "REFUSED: production runtime - the debug seal does not exist here, by design."
                    + " Nothing was registered and nothing was placed.", ChatFormatting.RED);
            return 0;
        }
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        Direction face = parseFace(StringArgumentType.getString(ctx, "face"));
        if (face == null) {
            say(src, "bad face - use down/up/north/south/west/east", ChatFormatting.RED);
            return 0;
        }
        SealsLevelData seals = SealsLevelData.get(src.m_81372_());
        // Each placement gets a fresh seal created through the registry by key, bound to the block
        // position and face.
        SealEntity se = new SealEntity(new SealPos(pos, face), SealRegistry.create(DEBUG_SEAL_KEY));
        se.setOwner("debug");
        // add returns false when that position and face already hold a seal. The message still
        // prints the rejected seal and its area.
        boolean ok = seals.add(se);
        say(src, (ok ? "placed " : "REFUSED (face already taken) ") + se
                + "  area=" + se.getArea().m_123341_() + "x" + se.getArea().m_123342_() + "x"
                + se.getArea().m_123343_() + "  total now " + seals.size(),
                ok ? ChatFormatting.GREEN : ChatFormatting.RED);
        return ok ? 1 : 0;
    }

    private static int sealRemove(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        Direction face = parseFace(StringArgumentType.getString(ctx, "face"));
        if (face == null) {
            say(src, "bad face", ChatFormatting.RED);
            return 0;
        }
        SealsLevelData seals = SealsLevelData.get(src.m_81372_());
        // remove returns null when no seal sits on that face, which maps to result 0.
        SealEntity removed = seals.remove(new SealPos(pos, face));
        say(src, removed == null ? "nothing there" : "removed " + removed + ", total now " + seals.size());
        return removed == null ? 0 : 1;
    }

    private static int sealCount(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        SealsLevelData seals = SealsLevelData.get(src.m_81372_());
        say(src, "seals: " + seals.size() + "   dropped on load: " + seals.droppedOnLoad());
        for (SealEntity se : seals.all()) {
            BlockPos p = se.getSealPos().pos();
            // Chunk coordinates use an arithmetic shift, which floors: x = -1 gives chunk -1, not
            // 0.
            say(src, "  " + se + "  chunk " + (p.m_123341_() >> 4) + "," + (p.m_123343_() >> 4));
        }
        // The command result is the seal count, so 0 also signals an empty level.
        return seals.size();
    }

    private static int sealRange(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        int radius = IntegerArgumentType.getInteger(ctx, "radius");
        SealsLevelData seals = SealsLevelData.get(src.m_81372_());
        List<SealEntity> found = seals.sealsInRange(pos, radius);
        say(src, "sealsInRange(" + pos.m_123344_() + ", " + radius + ") -> " + found.size()
                + " of " + seals.size() + " in level");
        for (SealEntity se : found) {
            // The printed distance is the square root of the squared distance between the seal and
            // the queried position, in blocks.
            say(src, "  " + se + "  dist " + Math.sqrt(se.getSealPos().pos().m_123331_(pos)));
        }
        return found.size();
    }

    /**
     * Compares {@code >> 4} against {@code / 16} for the given position, checks
     * our packed chunk key against vanilla's, and counts the seals in that chunk.
     */
    private static int chunkMath(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");

        // the two ways to reduce a coordinate to a chunk
        int shiftX = pos.m_123341_() >> 4;
        int shiftZ = pos.m_123343_() >> 4;
        // Division truncates toward zero: x = -17 gives -2 by shift but -1 by division, while x =
        // -16 gives -1 both ways, so only some negative coordinates disagree.
        int divX = pos.m_123341_() / 16;
        int divZ = pos.m_123343_() / 16;

        ChunkPos vanilla = new ChunkPos(pos);
        // Packs the shifted coordinates with the static packer so the result can be compared
        // against the key vanilla's ChunkPos computes itself. A match colors the line green and
        // returns 1.
        long ours = ChunkPos.m_45589_(shiftX, shiftZ);

        say(src, "pos            " + pos.m_123344_());
        say(src, "ours  (>>4)    " + shiftX + "," + shiftZ + "   packed " + ours);
        say(src, "vanilla ChunkPos " + vanilla.f_45578_ + "," + vanilla.f_45579_
                + "   packed " + vanilla.m_45588_(),
                ours == vanilla.m_45588_() ? ChatFormatting.GREEN : ChatFormatting.RED);
        // for negative coordinates >> floors while / truncates toward zero, so the two can disagree
        say(src, "the wrong way (/16) would be " + divX + "," + divZ,
                (divX == shiftX && divZ == shiftZ) ? ChatFormatting.GRAY : ChatFormatting.YELLOW);

        SealsLevelData seals = SealsLevelData.get(src.m_81372_());
        // The lookup uses vanilla's ChunkPos, so it reports seals for the correct chunk even when
        // the /16 line disagrees.
        int inChunk = seals.sealsInChunk(vanilla).size();
        say(src, "sealsInChunk here -> " + inChunk);
        return ours == vanilla.m_45588_() ? 1 : 0;
    }

    /**
     * Prints the seal bounds for the same position with and without an
     * {@code ISealConfigArea}-style area triple.
     */
    private static int sealArea(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
        Direction face = parseFace(StringArgumentType.getString(ctx, "face"));
        if (face == null) {
            say(src, "bad face", ChatFormatting.RED);
            return 0;
        }
        // marker case: 1 along the face's axis, 3 on the others; (1,1,1) is the "no marker" case
        BlockPos withMarker = new BlockPos(face.m_122429_() == 0 ? 3 : 1,
                face.m_122430_() == 0 ? 3 : 1, face.m_122431_() == 0 ? 3 : 1);
        BlockPos withoutMarker = new BlockPos(1, 1, 1);
        // For face up the marker triple is (3,1,3), and for east it is (1,3,3). Both triples run
        // through SealArea with the same position and face.
        for (BlockPos area : new BlockPos[] { withMarker, withoutMarker }) {
            AABB box = SealArea.boundsFor(pos, face, area);
            long blocks = 0;
            // Blocks are counted by walking the iterable, as a check against the span printed
            // below.
            for (BlockPos ignored : SealArea.blocksIn(box)) {
                blocks++;
            }
            say(src, "area triple " + area.m_123341_() + "," + area.m_123342_() + "," + area.m_123343_()
                    + (area.equals(withMarker) ? "  (ISealConfigArea)" : "  (no marker)"));
            say(src, "  box    " + box);
            // Each span is max minus min on one axis of the box SealArea returned.
            say(src, "  span   " + (box.f_82291_ - box.f_82288_) + " x " + (box.f_82292_ - box.f_82289_)
                    + " x " + (box.f_82293_ - box.f_82290_) + "   blocks " + blocks);
        }
        return 1;
    }

    // ---- /thaumgolem golem --------------------------------------------------

    /** Lists the properties and live stats of every golem within the radius. */
    private static int golemStats(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        int radius = IntegerArgumentType.getInteger(ctx, "radius");
        // The source position is rounded to a block. The query box is that one block grown by
        // radius on every side, a cube 2 * radius + 1 blocks wide.
        BlockPos at = BlockPos.m_274446_(src.m_81371_());
        List<EntityThaumcraftGolem> golems = src.m_81372_().m_45976_(
                EntityThaumcraftGolem.class,
                new AABB(at).m_82400_(radius));
        if (golems.isEmpty()) {
            // props:0L is the all-zero packed value: every part at id 0 and rank 0.
            say(src, "no golems within " + radius + " - spawn one with /summon "
                    + "exthaum:golem ~ ~ ~ {props:0L}", ChatFormatting.YELLOW);
            return 0;
        }
        for (EntityThaumcraftGolem g : golems) {
            GolemProperties p = g.getProperties();
            say(src, "golem " + p, ChatFormatting.GOLD);
            say(src, "  props long  " + p.toLong());
            // Printed beside expectedHealth so a mismatch between the live attribute and the
            // part-derived value shows directly.
            say(src, "  maxHealth   " + g.m_21233_() + "   (expected " + expectedHealth(p) + ")");
            say(src, "  armorValue  " + g.m_21230_());
            say(src, "  moveSpeedMul " + g.golemMoveSpeed());
            say(src, "  traits      " + p.traits());
        }
        // The result is the number of golems found, at least 1 on this path.
        return golems.size();
    }

    /** Expected max health, to compare against the live attribute. */
    private static int expectedHealth(GolemProperties p) {
        // Worked example: healthMod 10 gives 20, FRAGILE cuts that to 15 (the cast truncates, so
        // 21 would also give 15), and rank 3 adds 3 for 18. Rank is added after the FRAGILE
        // scaling, so it is never reduced.
        int mh = 10 + p.getMaterial().healthMod;
        if (p.hasTrait(GolemTrait.FRAGILE)) {
            mh = (int) (mh * 0.75);
        }
        return mh + p.getRank();
    }

    // ---- plumbing -----------------------------------------------------------

    private static Direction parseFace(String s) {
        // Case-insensitive match against each direction's name, so UP and up both work. Anything
        // else, including null, yields null, and every caller reports a bad face.
        for (Direction d : Direction.values()) {
            if (d.m_122433_().equalsIgnoreCase(s)) {
                return d;
            }
        }
        return null;
    }

    private static void say(CommandSourceStack src, String msg) {
        // Plain lines default to white.
        say(src, msg, ChatFormatting.WHITE);
    }

    private static void say(CommandSourceStack src, String msg, ChatFormatting colour) {
        src.m_288197_(() -> Component.m_237113_(msg).m_130940_(colour), false);
    }

    /**
     * The seal that exists only in dev runs. Deliberately inert - just enough
     * contract to exercise placement, persistence and chunk indexing.
     */
    private static final class DebugSeal implements ISeal {

        @Override
        public String getKey() {
            // Returns the same key ensureDebugSeal registers it under.
            return DEBUG_SEAL_KEY;
        }

        @Override
        public ResourceLocation getSealIcon() {
            // Uses the same textures/misc/golem folder as the part icons.
            return new ResourceLocation("exthaum", "textures/misc/golem/seal_debug.png");
        }

        @Override
        public boolean canPlaceAt(Level level, BlockPos pos, Direction face) {
            // Places on any position and face without checks.
            return true;
        }

        @Override
        public void tickSeal(Level level, ISealEntity seal) {}

        @Override
        public GolemTrait[] getRequiredTags() {
            return null;
        }

        @Override
        public GolemTrait[] getForbiddenTags() {
            return null;
        }

        @Override
        public boolean canGolemPerformTask(EntityThaumcraftGolem golem, Task task) {
            // Accepts every golem and task, and onTaskCompletion reports success, while the tick
            // and lifecycle hooks do nothing.
            return true;
        }

        @Override
        public void onTaskStarted(Level level, EntityThaumcraftGolem golem, Task task) {}

        @Override
        public boolean onTaskCompletion(Level level, EntityThaumcraftGolem golem, Task task) {
            return true;
        }

        @Override
        public void onTaskSuspension(Level level, Task task) {}

        @Override
        public void onRemoval(Level level, BlockPos pos, Direction face) {}

        /**
         * Reads and writes no custom fields of its own.
         */
        @Override
        public void readCustomNBT(CompoundTag tag) {}

        @Override
        public void writeCustomNBT(CompoundTag tag) {}
    }
}
