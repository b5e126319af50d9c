/*
 * Registers a /startchain command tree whose handlers move one fake server player through the
 * opening research chain and report each outcome to the command source as feedback text. Every
 * handler gets its player from fake(), which asks FakePlayerFactory for the same fixed profile.
 * Inventory and research state gathered by one subcommand is therefore still there for the next,
 * which findcrystal, mine, collect, craftfound, dustfound, advance, arcane and scan rely on when
 * run in sequence. Recipe checks build throwaway containers through grid() or arcaneGrid() and
 * query the level's recipe manager, while dust, dustfound and scan act through the fake's
 * game-mode handler on a synthetic block hit, and mine through its block-breaking call.
 */
package com.prirevo.exthaum.start;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.prirevo.exthaum.api.crafting.ArcaneRecipe;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.item.CrystalEssenceItem;
import com.prirevo.exthaum.research.KnowledgeType;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.research.StartChain;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.util.FakePlayerFactory;

/**
 * {@code /startchain}: a FakePlayer walks the FIRSTSTEPS chain through the
 * real mechanics, reporting every step. Subcommands:
 * <ul>
 *   <li>{@code craft} — bowl + flint + redstone + {aer,ignis,terra};
 *       a two-aer, flintless or extra-stick grid must NOT match.</li>
 *   <li>{@code dust <pos>} — the fake bears 4 salis and uses it on the block,
 *       reporting the result and how much dust was consumed.</li>
 *   <li>{@code look <pos>} — the items within 3 wide / 24 down of the block
 *       (run it ~3 s after {@code dust}).</li>
 *   <li>{@code pickup} — a book where the player stands, collected through the
 *       real entity pickup, then {@code ResearchManager.advance(FIRSTSTEPS)}.</li>
 *   <li>{@code dream} — grants {@code !gotdream}.</li>
 *   <li>{@code findcrystal}, {@code mine}, {@code collect}, {@code craftfound},
 *       {@code dustfound}, {@code advance}, {@code arcane}, {@code scan} — the
 *       same chain run on what the fake itself finds and carries.</li>
 * </ul>
 */
public final class StartChainHarness {
    /**
     * Holder of static command handlers only; it is never instantiated.
     */
    private StartChainHarness() {
    }

    /**
     * A name-based UUID, so the same id comes out on every start and FakePlayerFactory returns the
     * same fake for this profile each time, which is what lets state persist between subcommands.
     */
    private static final GameProfile PROFILE =
            new GameProfile(UUID.nameUUIDFromBytes("thaum_start_test".getBytes()), "thaum_start_test");

    /**
     * Builds the literal tree; each branch ends in executes() pointing at one handler, and
     * position arguments are read back by name ("pos") inside that handler. The chunks radius is
     * bounded 1..32, so findcrystal covers at most 65 by 65 chunk columns.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> node() {
        return Commands.m_82127_("startchain")
                .then(Commands.m_82127_("craft")
                        .executes(StartChainHarness::craft))
                .then(Commands.m_82127_("dust")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(StartChainHarness::dust)))
                .then(Commands.m_82127_("look")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(StartChainHarness::look)))
                .then(Commands.m_82127_("pickup")
                        .executes(StartChainHarness::pickup))
                .then(Commands.m_82127_("dream")
                        .executes(StartChainHarness::dream))
                .then(Commands.m_82127_("findcrystal")
                        .then(Commands.m_82129_("chunks", IntegerArgumentType.integer(1, 32))
                                .executes(StartChainHarness::findCrystal)))
                .then(Commands.m_82127_("mine")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(StartChainHarness::mine)))
                .then(Commands.m_82127_("collect")
                        .executes(StartChainHarness::collect))
                .then(Commands.m_82127_("craftfound")
                        .executes(StartChainHarness::craftFound))
                .then(Commands.m_82127_("dustfound")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(StartChainHarness::dustFound)))
                .then(Commands.m_82127_("advance")
                        .executes(StartChainHarness::advance))
                .then(Commands.m_82127_("arcane")
                        .executes(StartChainHarness::arcane))
                .then(Commands.m_82127_("scan")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(StartChainHarness::scan)));
    }

    /**
     * Order matters: index i is the crystal slot arcaneGrid fills at GRID_SLOTS + i, and index 5
     * (perditio) is the one the negative arcane test blanks.
     */
    private static final String[] PRIMALS = {"aer", "terra", "aqua", "ignis", "ordo", "perditio"};

    /** An arcane crafting container on a 5x3 layout: the nine grid items in
     *  slots 0-8, then the six crystals in slots 9-14. */
    private static net.minecraft.world.inventory.TransientCraftingContainer arcaneGrid(
            net.minecraft.world.item.ItemStack[] grid9, net.minecraft.world.item.ItemStack[] crystals6) {
        // The container constructor needs a menu, so this anonymous one exists only to satisfy it:
        // no menu type, id -1, and its two abstract methods stubbed to fixed answers.
        var dummy = new net.minecraft.world.inventory.AbstractContainerMenu(null, -1) {
            public net.minecraft.world.item.ItemStack m_7648_(net.minecraft.world.entity.player.Player p, int i) {
                return net.minecraft.world.item.ItemStack.f_41583_;
            }

            public boolean m_6875_(net.minecraft.world.entity.player.Player p) {
                return true;
            }
        };
        // Five wide by three tall gives fifteen slots; the nine grid items fill the first
        // GRID_SLOTS, and the crystals follow.
        var c = new net.minecraft.world.inventory.TransientCraftingContainer(dummy, 5, 3);
        // Both arrays must be at least GRID_SLOTS and CRYSTAL_SLOTS long or this indexing throws;
        // null entries become the empty stack so callers can leave holes.
        for (int i = 0; i < ArcaneRecipe.GRID_SLOTS; i++) {
            c.m_6836_(i, grid9[i] == null ? net.minecraft.world.item.ItemStack.f_41583_ : grid9[i]);
        }
        for (int i = 0; i < ArcaneRecipe.CRYSTAL_SLOTS; i++) {
            // Crystal i lands after the grid, so with a nine-slot grid the perditio crystal at
            // index 5 sits in slot 14.
            c.m_6836_(ArcaneRecipe.GRID_SLOTS + i, crystals6[i] == null ? net.minecraft.world.item.ItemStack.f_41583_ : crystals6[i]);
        }
        return c;
    }

    /**
     * Returns one report line: on a match, the recipe id, the assembled output's name, its vis
     * cost and research key; otherwise "no recipe". Assembly uses a second freshly built
     * container, not the one that was matched.
     */
    private static String tryArcane(ServerLevel level, String label,
            net.minecraft.world.item.ItemStack[] grid9, net.minecraft.world.item.ItemStack[] crystals6) {
        var r = level.m_7465_().m_44015_(
                com.prirevo.exthaum.api.crafting.ArcaneRecipes.ARCANE_TYPE.get(),
                arcaneGrid(grid9, crystals6), level);
        return label + ": " + (r.isPresent()
                ? "MATCH " + r.get().m_6423_() + " -> "
                        + r.get().assemble(arcaneGrid(grid9, crystals6), level.m_9598_()).m_41786_().getString()
                        + " (vis " + r.get().getVis() + ", research " + r.get().getResearch() + ")"
                : "no recipe");
    }

    /**
     * Runs the arcane recipe three ways (positive, missing crystal, plain crafting table) and then
     * assembles it for real into the fake's inventory.
     */
    private static int arcane(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        ServerPlayer fake = fake(level, BlockPos.m_274446_(src.m_81371_()));
        var gold = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42417_);
        var pane = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42027_);
        // The four "gold" stacks sit on the edge middles (slots 1, 3, 5, 7) around the "pane" in
        // the centre, with the corners empty.
        var grid = new net.minecraft.world.item.ItemStack[] {
                null, gold, null, gold, pane, gold, null, gold, null };
            // Prefer the fake's own essences, one of each primal; if any is
            // missing, all six are conjured instead
            net.minecraft.world.item.ItemStack[] found = new net.minecraft.world.item.ItemStack[6];
            // Stays true only if every one of the six primals was found; a single gap switches all
            // six crystals to conjured ones, never a mix.
            boolean allFound = true;
            // For each primal the whole inventory is searched again, and the first essence whose
            // aspect tag equals that primal wins; stacks with no aspect are skipped.
            for (int i = 0; i < 6; i++) {
                for (int s = 0; s < fake.m_150109_().m_6643_(); s++) {
                    var st = fake.m_150109_().m_8020_(s);
                    if (st.m_41720_() instanceof com.prirevo.exthaum.item.CrystalEssenceItem ce
                            && ce.aspectOf(st) != null && ce.aspectOf(st).tag().equals(PRIMALS[i])) {
                        found[i] = st;
                        break;
                    }
                }
                if (found[i] == null) allFound = false;
            }
            var crystals = new net.minecraft.world.item.ItemStack[6];
            for (int i = 0; i < 6; i++) {
                // The found stacks themselves are only reduced further down, after a real match.
                crystals[i] = allFound ? found[i].m_255036_(1) : crystal(PRIMALS[i]);
            }
            say(src, "crystals: " + (allFound ? "the fake's FOUND crystals, one of each primal"
                    : "conjured (the fake lacks one of each primal)"));
            say(src, tryArcane(level, "gold x4 + glass pane + 6 primal crystals", grid, crystals));
            // An array clone is shallow, so crystals keeps all six entries while five loses only
            // its perditio slot.
            var five = crystals.clone();
        five[5] = net.minecraft.world.item.ItemStack.f_41583_;
        say(src, tryArcane(level, "NEGATIVE no perditio crystal", grid, five));
        // The same arrangement on the plain crafting type must not match
        say(src, tryCraft(level, "NEGATIVE the same grid on a plain crafting table",
                null, gold, null, gold, pane, gold, null, gold, null));
        // And the whole chain, assembled for real: output into the inventory
        var r = level.m_7465_().m_44015_(
                com.prirevo.exthaum.api.crafting.ArcaneRecipes.ARCANE_TYPE.get(),
                arcaneGrid(grid, crystals), level);
        // Nothing is consumed unless a recipe matched; conjured crystals have no inventory stack
        // to reduce, hence the allFound check.
        if (r.isPresent()) {
            var out = r.get().assemble(arcaneGrid(grid, crystals), level.m_9598_());
            if (allFound) {
                // Takes one from each of the six essences the fake supplied.
                for (var used : found) used.m_41774_(1);
            }
            fake.m_150109_().m_36054_(out.m_41777_());
            // The research gate is only read and reported here; nothing in this method withholds
            // the output when it reads false.
            say(src, "-> " + out.m_41786_().getString() + " into the fake's inventory; gate "
                    + r.get().getResearch() + " reads "
                    + com.prirevo.exthaum.research.ResearchKeys.matches(
                            com.prirevo.exthaum.research.PlayerKnowledge.of(fake),
                            r.get().getResearch(), false)
                    + " for this player (the MENU enforces it — THAUM-SHELL; RecipeManager does not)");
        }
        return 1;
    }

    /**
     * Uses a thaumometer on the block at pos and reports the fake's BASICS observation knowledge
     * before and after, so the difference is what the scan granted.
     */
    private static int scan(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");
        ServerPlayer fake = fake(level, pos);
        // Prefer the thaumometer the fake already carries; give it one otherwise
        net.minecraft.world.item.ItemStack meter = net.minecraft.world.item.ItemStack.f_41583_;
        String source = "given by the harness";
        // Takes the first thaumometer found by slot order; the loop stops there.
        for (int i = 0; i < fake.m_150109_().m_6643_(); i++) {
            var st = fake.m_150109_().m_8020_(i);
            if (st.m_41720_() == com.prirevo.exthaum.item.ThaumItems.THAUMOMETER.get()) {
                meter = st;
                source = "the fake's own (crafted)";
                // The selected item takes the meter's slot, as the meter takes the main hand below.
                fake.m_150109_().m_6836_(i, fake.m_21205_());
                break;
            }
        }
        // Reached with the empty stack only when no slot held a thaumometer.
        if (meter.m_41619_()) {
            meter = new net.minecraft.world.item.ItemStack(
                    com.prirevo.exthaum.item.ThaumItems.THAUMOMETER.get());
        }
        fake.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, meter);
        // Read immediately before and after the single use so no other change falls between the
        // two values.
        int basicsBefore = com.prirevo.exthaum.research.ResearchManager.getKnowledge(
                fake, KnowledgeType.OBSERVATION, "BASICS");
        // The hit is aimed at the block's centre on its top face; inside is false.
        var hit = new net.minecraft.world.phys.BlockHitResult(
                net.minecraft.world.phys.Vec3.m_82512_(pos), net.minecraft.core.Direction.UP, pos, false);
        var result = fake.f_8941_.m_7179_(fake, level, meter,
                net.minecraft.world.InteractionHand.MAIN_HAND, hit);
        int basicsAfter = com.prirevo.exthaum.research.ResearchManager.getKnowledge(
                fake, KnowledgeType.OBSERVATION, "BASICS");
        say(src, "scan " + level.m_8055_(pos).m_60734_().m_49954_().getString() + " at " + pos
                + " with the thaumometer (" + source + "): useItemOn=" + result
                + "; BASICS observation " + basicsBefore + " -> " + basicsAfter);
        return 1;
    }

    /**
     * Counts vis crystal blocks in loaded chunks around the caller, per variant, and lists up to
     * twelve nearest; the total is the command result.
     */
    private static int findCrystal(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        int r = IntegerArgumentType.getInteger(c, "chunks");
        BlockPos centre = BlockPos.m_274446_(src.m_81371_());
        // Shifting by 4 floors to chunk coordinates, also for negatives: x = 37 gives chunk 2, x =
        // -1 gives chunk -1.
        int cx0 = centre.m_123341_() >> 4;
        int cz0 = centre.m_123343_() >> 4;
        Map<String, Integer> perVariant = new TreeMap<>();
        java.util.List<String> nearest = new java.util.ArrayList<>();
        int loaded = 0;
        int total = 0;
        java.util.List<BlockPos> found =
                new java.util.ArrayList<>();
        for (int cx = cx0 - r; cx <= cx0 + r; cx++) {
            for (int cz = cz0 - r; cz <= cz0 + r; cz++) {
                // Chunks that fail this level check are skipped and not counted in loaded, so the
                // report can show fewer than (2r+1) squared chunks.
                if (!level.m_7232_(cx, cz)) continue;
                loaded++;
                var chunk = level.m_6325_(cx, cz);
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        // only the band from y -60 to 72 is scanned
                        for (int y = -60; y <= 72; y++) {
                            BlockPos p = new BlockPos((cx << 4) + x, y, (cz << 4) + z);
                            var st = chunk.m_8055_(p);
                            if (st.m_60734_() instanceof com.prirevo.exthaum.ore.VisCrystalBlock) {
                                total++;
                                String v = st.m_61143_(com.prirevo.exthaum.ore.VisCrystalBlock.VARIANT)
                                        .m_7912_();
                                // A TreeMap keeps variant names sorted in the printed map.
                                perVariant.merge(v, 1, Integer::sum);
                                found.add(p.m_7949_());
                            }
                        }
                    }
                }
            }
        }
        // Sorted nearest first by distance to the caller's block, so the first twelve below are
        // the closest.
        found.sort(java.util.Comparator.comparingDouble(blockPos -> blockPos.m_123331_(centre)));
        for (int i = 0; i < Math.min(12, found.size()); i++) {
            BlockPos p = found.get(i);
            // The variant is read again from the level at report time, not from the chunk snapshot
            // taken during the scan.
            nearest.add(level.m_8055_(p).m_61143_(com.prirevo.exthaum.ore.VisCrystalBlock.VARIANT).m_7912_()
                    + "@" + p.m_123341_() + "," + p.m_123342_() + "," + p.m_123343_());
        }
        say(src, "vis crystals in " + loaded + " loaded chunk(s) within " + r + " of " + centre
                + ": " + total + " blocks; per variant " + perVariant
                + "\n  nearest: " + String.join("  ", nearest));
        return total;
    }

    /** Breaks the block at pos with a fake holding a thaumium pick and
     *  reports the item entities within 4 afterwards. */
    private static int mine(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");
        ServerPlayer fake = fake(level, pos);
        fake.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND,
                new net.minecraft.world.item.ItemStack(
                        com.prirevo.exthaum.infusion.content.InfusionMaterialItems.THAUMIUM_PICK.get()));
        String was = level.m_8055_(pos).toString();
        // The pick must already be in the main hand before this call so the break uses it; ok is
        // the handler's own verdict and becomes the command result.
        boolean ok = fake.f_8941_.m_9280_(pos);
        // The search box is the block's cell grown by 4 in every direction, so drops that fell or
        // scattered nearby are still counted.
        java.util.List<net.minecraft.world.entity.item.ItemEntity> items = level.m_45976_(
                net.minecraft.world.entity.item.ItemEntity.class,
                new net.minecraft.world.phys.AABB(pos).m_82400_(4.0));
        StringBuilder sb = new StringBuilder("mine " + pos + " (" + was + "): destroyBlock=" + ok
                + ", now " + level.m_8055_(pos).m_60734_().m_49954_().getString()
                + "; drops within 4: " + items.size());
        for (var ie : items) {
            sb.append("\n  ").append(ie.m_32055_().m_41613_()).append("x ")
                    .append(ie.m_32055_().m_41720_())
                    .append(ie.m_32055_().m_41783_() != null ? " " + ie.m_32055_().m_41783_() : "");
        }
        say(src, sb.toString());
        return ok ? 1 : 0;
    }

    /** Picks up every item entity within 6 into the fake's inventory through
     *  the real pickup. */
    private static int collect(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPos.m_274446_(src.m_81371_());
        ServerPlayer fake = fake(level, pos);
        // Searched around the fake's own box grown by 6, after fake() has moved it next to the
        // caller.
        java.util.List<net.minecraft.world.entity.item.ItemEntity> items = level.m_45976_(
                net.minecraft.world.entity.item.ItemEntity.class,
                fake.m_20191_().m_82400_(6.0));
        int touched = 0;
        for (var ie : items) {
            ie.m_32061_(); // clear the pickup delay
            ie.m_6123_(fake);
            // An entity that is no longer alive counts as picked up; a partial pickup that leaves
            // part of the stack on the ground is not counted.
            if (!ie.m_6084_()) touched++;
        }
        say(src, "collect: " + touched + " of " + items.size() + " item entities picked up; "
                + inventoryReport(fake));
        return touched;
    }

    /** Lists the fake's inventory and the start chain's research keys. */
    private static String inventoryReport(ServerPlayer fake) {
        var k = com.prirevo.exthaum.research.PlayerKnowledge.of(fake);
        StringBuilder sb = new StringBuilder("inventory:");
        for (int i = 0; i < fake.m_150109_().m_6643_(); i++) {
            var st = fake.m_150109_().m_8020_(i);
            if (!st.m_41619_()) {
                sb.append("\n  ").append(st.m_41613_()).append("x ").append(st.m_41720_());
                if (st.m_41783_() != null) {
                    // Tags longer than 120 characters are cut: a 300-character tag shows its first
                    // 120 and an ellipsis.
                    sb.append(" ").append(st.m_41783_().toString().length() > 120
                            ? st.m_41783_().toString().substring(0, 120) + "…" : st.m_41783_());
                }
            }
        }
        // The crystals and dream keys go through ResearchKeys.matches with false, while the book
        // key is read directly with isComplete.
        sb.append("\n  keys: ")
                .append(StartChain.KEY_CRYSTALS).append("=")
                .append(com.prirevo.exthaum.research.ResearchKeys.matches(
                        k, StartChain.KEY_CRYSTALS, false))
                .append("  ").append(StartChain.KEY_DREAM).append("=")
                .append(com.prirevo.exthaum.research.ResearchKeys.matches(
                        k, StartChain.KEY_DREAM, false))
                .append("  ").append(StartContent.KEY_THAUMONOMICON)
                .append("=").append(k.isComplete(StartContent.KEY_THAUMONOMICON));
        return sb.toString();
    }

    /** The crafting step {@code craft} proves in the abstract, run on the
     *  world's own crafting type with one crystal of each of three aspects
     *  the fake carries, consuming the three essences; leaves the output in
     *  the inventory for {@code dustfound}. */
    private static int craftFound(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        ServerPlayer fake = fake(level, BlockPos.m_274446_(src.m_81371_()));
        // Insertion order follows slot order and putIfAbsent keeps the first stack per aspect, so
        // the three used are the first three distinct aspects by slot.
        java.util.Map<String, net.minecraft.world.item.ItemStack> byAspect =
                new java.util.LinkedHashMap<>();
        for (int i = 0; i < fake.m_150109_().m_6643_(); i++) {
            var st = fake.m_150109_().m_8020_(i);
            if (st.m_41720_() instanceof com.prirevo.exthaum.item.CrystalEssenceItem ce
                    && ce.aspectOf(st) != null) {
                byAspect.putIfAbsent(ce.aspectOf(st).tag(), st);
            }
        }
        // With fewer than three aspects nothing is touched and the command returns 0.
        if (byAspect.size() < 3) {
            say(src, "craftfound: only " + byAspect.keySet() + " in the inventory — need three different aspects");
            return 0;
        }
        java.util.List<net.minecraft.world.item.ItemStack> three =
                new java.util.ArrayList<>(byAspect.values()).subList(0, 3);
        // Row-major on the 3x3 grid: bowl, flint and redstone form the top row, the three crystals
        // the middle row, and the bottom row stays empty.
        var grid = new net.minecraft.world.item.ItemStack[] {
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42399_), // bowl
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42484_), // flint
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42451_), // redstone
                three.get(0).m_255036_(1), three.get(1).m_255036_(1), three.get(2).m_255036_(1),
        };
        var r = level.m_7465_().m_44015_(net.minecraft.world.item.crafting.RecipeType.f_44107_,
                grid(grid), level);
        // On no match nothing has been consumed yet, so the inventory is left as it was.
        if (r.isEmpty()) {
            say(src, "craftfound: NO recipe for bowl+flint+redstone+" + byAspect.keySet());
            return 0;
        }
        var out = r.get().m_5874_(grid(grid), level.m_9598_());
        // Takes one from each of the three chosen essence stacks only after the match and
        // assembly.
        for (var used : three) used.m_41774_(1);
        fake.m_150109_().m_36054_(out.m_41777_());
        // The key list is cut to three in the same iteration order, so it names exactly the
        // aspects consumed.
        say(src, "craftfound: MATCH " + r.get().m_6423_() + " with "
                + new java.util.ArrayList<>(byAspect.keySet()).subList(0, 3) + " -> "
                + out.m_41613_() + "x " + out.m_41786_().getString() + " (into the fake's inventory)");
        return 1;
    }

    /** {@code dust}, but with the salis mundus the fake itself carries (as
     *  {@code craftfound} left it) instead of a conjured stack. */
    private static int dustFound(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");
        ServerPlayer fake = fake(level, pos);
        // -1 marks "not found"; the loop keeps the first salis mundus by slot order.
        int slot = -1;
        for (int i = 0; i < fake.m_150109_().m_6643_(); i++) {
            if (fake.m_150109_().m_8020_(i).m_41720_() instanceof SalisMundusItem) {
                slot = i;
                break;
            }
        }
        if (slot < 0) {
            say(src, "dustfound: the fake holds no salis mundus — craftfound first");
            return 0;
        }
        var salis = fake.m_150109_().m_8020_(slot);
        int before = salis.m_41613_();
        // A hotbar slot (0..8) simply becomes the selected one; past the hotbar the current
        // selection is kept and the salis is moved into the hand instead.
        fake.m_150109_().f_35977_ = slot < 9 ? slot : fake.m_150109_().f_35977_;
        // Past the hotbar, the selected item takes the salis' slot, as the salis takes the hand.
        if (slot >= 9) fake.m_150109_().m_6836_(slot, fake.m_21205_());
        // The same stack goes to the hand and to the use call, so its count after the use is read
        // back from the main hand below.
        fake.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, salis);
        String block = level.m_8055_(pos).m_60734_().m_49954_().getString();
        var hit = new net.minecraft.world.phys.BlockHitResult(
                net.minecraft.world.phys.Vec3.m_82512_(pos), net.minecraft.core.Direction.SOUTH, pos, false);
        var result = fake.f_8941_.m_7179_(fake, level, salis, InteractionHand.MAIN_HAND, hit);
        say(src, "dustfound on " + block + " at " + pos + ": useItemOn=" + result
                + ", the fake's own salis " + before + " -> " + fake.m_21205_().m_41613_());
        return 1;
    }

    /** Advances {@code FIRSTSTEPS} for the fake and reports the verdict of
     *  {@code ResearchManager.advance}. */
    private static int advance(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        ServerPlayer fake = fake(level, BlockPos.m_274446_(src.m_81371_()));
        var reach = com.prirevo.exthaum.research.ResearchManager.advance(fake, "FIRSTSTEPS");
        // The legend only spells out OK, KNOWLEDGE and PARENTS; any other verdict is printed as
        // returned.
        say(src, "advance(FIRSTSTEPS) = " + reach + "  (OK = reachable and now started; "
                + "KNOWLEDGE = already at stage 2's observation gate; PARENTS = the book key is missing)");
        return 1;
    }

    /**
     * Every call moves the shared fake: for near = (10, 64, -3) it stands at (10.5, 64, -0.5), two
     * blocks to the +z side of the block's centre, with yaw 180 and pitch 0 so it faces level
     * toward the block.
     */
    private static ServerPlayer fake(ServerLevel level, BlockPos near) {
        ServerPlayer p = FakePlayerFactory.get(level, PROFILE);
        p.m_6034_(near.m_123341_() + 0.5, near.m_123342_(), near.m_123343_() + 2.5);
        p.m_146922_(180f);
        p.m_146926_(0f);
        return p;
    }

    private static void say(CommandSourceStack src, String line) {
        // The single output path: each line becomes a literal text component sent back to whoever
        // ran the command.
        src.m_288197_(() -> Component.m_237113_(line), false);
    }

    /**
     * A one-item crystal essence for the aspect looked up by its tag string.
     */
    private static ItemStack crystal(String aspect) {
        return CrystalEssenceItem.make(
                com.prirevo.exthaum.item.ThaumItems.CRYSTAL_ESSENCE.get(),
                Aspects.byTag(aspect), 1);
    }

    /**
     * Same report shape as tryArcane but on the plain crafting type; items fill the 3x3 grid in
     * argument order.
     */
    private static String tryCraft(
            ServerLevel level, String label, ItemStack... items) {
        var r = level.m_7465_().m_44015_(
                RecipeType.f_44107_, grid(items), level);
        return label + ": " + (r.isPresent() ? "MATCH " + r.get().m_6423_() + " -> "
                + r.get().m_5874_(grid(items), level.m_9598_()).m_41786_().getString() : "no recipe");
    }

    /**
     * Row-major 3x3; null becomes empty, and any item after the ninth is silently dropped.
     */
    private static net.minecraft.world.inventory.TransientCraftingContainer grid(ItemStack... items) {
        var dummy = new net.minecraft.world.inventory.AbstractContainerMenu(null, -1) {
            public net.minecraft.world.item.ItemStack m_7648_(net.minecraft.world.entity.player.Player p, int i) {
                return net.minecraft.world.item.ItemStack.f_41583_;
            }

            public boolean m_6875_(net.minecraft.world.entity.player.Player p) {
                return true;
            }
        };
        var c = new net.minecraft.world.inventory.TransientCraftingContainer(dummy, 3, 3);
        for (int i = 0; i < items.length && i < 9; i++) {
            c.m_6836_(i, items[i] == null ? net.minecraft.world.item.ItemStack.f_41583_ : items[i]);
        }
        return c;
    }

    /**
     * One expected match and three near misses; each prints its own MATCH or no-recipe line.
     */
    private static int craft(CommandContext<CommandSourceStack> c) {
        ServerLevel level = c.getSource().m_81372_();
        say(c.getSource(), tryCraft(level, "bowl+flint+redstone+aer+ignis+terra",
                new ItemStack(Items.f_42399_), new ItemStack(Items.f_42484_), new ItemStack(Items.f_42451_),
                crystal("aer"), crystal("ignis"), crystal("terra")));
        // Same six slots as the positive case, but the aspects are aer, aer and aqua instead of
        // three different ones.
        say(c.getSource(), tryCraft(level, "NEGATIVE two aer + aqua",
                new ItemStack(Items.f_42399_), new ItemStack(Items.f_42484_), new ItemStack(Items.f_42451_),
                crystal("aer"), crystal("aer"), crystal("aqua")));
        // With flint missing, the remaining five items move up one slot each, filling slots 0 to
        // 4.
        say(c.getSource(), tryCraft(level, "NEGATIVE no flint",
                new ItemStack(Items.f_42399_), new ItemStack(Items.f_42451_),
                crystal("aer"), crystal("ignis"), crystal("terra")));
        // Seven items, so the stick lands in slot 6, the first cell of the bottom row.
        say(c.getSource(), tryCraft(level, "NEGATIVE extra stick",
                new ItemStack(Items.f_42399_), new ItemStack(Items.f_42484_), new ItemStack(Items.f_42451_),
                crystal("aer"), crystal("ignis"), crystal("terra"), new ItemStack(Items.f_42398_)));
        return 1;
    }

    /**
     * Conjures four salis mundus for the use on pos; dustfound does the same with the fake's own.
     */
    private static int dust(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");
        ServerPlayer fake = fake(level, pos);
        ItemStack salis = new ItemStack(
                com.prirevo.exthaum.infusion.content.InfusionMaterialItems.SALIS_MUNDUS.get(), 4);
        // Hand contents are replaced outright; whatever the fake held before is not kept.
        fake.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, salis);
        String block = level.m_8055_(pos).m_60734_().m_49954_().getString();
        var hit = new net.minecraft.world.phys.BlockHitResult(
                net.minecraft.world.phys.Vec3.m_82512_(pos), net.minecraft.core.Direction.SOUTH, pos, false);
        var result = fake.f_8941_.m_7179_(fake, level, salis, InteractionHand.MAIN_HAND, hit);
        say(src, "dust on " + block + " at " + pos + ": useItemOn=" + result
                + ", salis " + 4 + " -> " + fake.m_21205_().m_41613_()
                + " (a consumed dust means a trigger accepted; the swap lands in 50 ticks"
                + " - run 'look' after 3 s)");
        return 1;
    }

    private static int look(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");
        // The block's cell grown by 3 on every axis and then stretched 24 further down, so the box
        // spans from 27 below pos to 4 above it and three blocks to each side.
        java.util.List<net.minecraft.world.entity.item.ItemEntity> items = level.m_45976_(
                net.minecraft.world.entity.item.ItemEntity.class,
                new net.minecraft.world.phys.AABB(pos).m_82377_(3, 3, 3).m_82363_(0, -24, 0));
        StringBuilder sb = new StringBuilder("at " + pos + ": "
                + level.m_8055_(pos).m_60734_().m_49954_().getString()
                + "; items within 3 wide / 24 down: " + items.size());
        for (var ie : items) {
            sb.append("\n  ").append(ie.m_32055_().m_41613_()).append("x ")
                    .append(ie.m_32055_().m_41720_())
                    .append(" at y=").append(String.format("%.1f", ie.m_20186_()));
        }
        say(src, sb.toString());
        return 1;
    }

    /**
     * Tests the book pickup path and then the FIRSTSTEPS advance that depends on it.
     */
    private static int pickup(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPos.m_274446_(src.m_81371_());
        ServerPlayer fake = fake(level, pos);
        PlayerKnowledge k = PlayerKnowledge.of(fake);
        // Read before the book exists so the before/after pair shows whether the pickup itself
        // completed the key.
        boolean before = k.isComplete(StartContent.KEY_THAUMONOMICON);
        // Spawn the book as an item entity where the fake stands and let the
        // fake pick it up.
        net.minecraft.world.entity.item.ItemEntity book = new net.minecraft.world.entity.item.ItemEntity(
                level, fake.m_20185_(), fake.m_20186_(), fake.m_20189_(),
                new ItemStack(com.prirevo.exthaum.start.StartContent.THAUMONOMICON.get()));
        // The delay must be cleared before the touch below, or the entity would not yet accept
        // pickup.
        book.m_32061_();
        // Added to the level first so the pickup acts on a live entity in the world.
        level.m_7967_(book);
        book.m_6123_(fake);
        boolean after = PlayerKnowledge.of(fake).isComplete(StartContent.KEY_THAUMONOMICON);
        // Run after the pickup so the advance sees the book key if the pickup granted it.
        var reach = com.prirevo.exthaum.research.ResearchManager.advance(fake, "FIRSTSTEPS");
        say(src, "pickup: book entity alive=" + book.m_6084_()
                + " (false = picked up); " + StartContent.KEY_THAUMONOMICON + " complete "
                + before + " -> " + after + "; ResearchManager.advance(FIRSTSTEPS) = " + reach
                + "  (REACHABLE iff not PARENTS; DISABLED = research/rules.json enabled:false)");
        return 1;
    }

    /**
     * Grants the dream key directly through ResearchManager.completeByKey and reports whether that
     * call returned true.
     */
    private static int dream(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        ServerPlayer fake = fake(level, BlockPos.m_274446_(src.m_81371_()));
        boolean granted = com.prirevo.exthaum.research.ResearchManager.completeByKey(
                fake, StartChain.KEY_DREAM);
        say(src, "dream: " + StartChain.KEY_DREAM + " granted=" + granted
                + " (the call THAUM-DATA's wake-up handler makes; here so"
                + " the bookshelf gate can be tested without a bed)");
        return 1;
    }
}
