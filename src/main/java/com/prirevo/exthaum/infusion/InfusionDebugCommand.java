package com.prirevo.exthaum.infusion;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.api.crafting.IDustTrigger;
import com.prirevo.exthaum.api.crafting.InfusionRecipe;
import com.prirevo.exthaum.artifice.ArtificeRegistry;
import com.prirevo.exthaum.infusion.content.InfusionEnchantHarness;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.research.ResearchKeys;
import com.prirevo.exthaum.start.DustTriggerMultiblock;
import com.prirevo.exthaum.start.StartChainHarness;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Diagnostics for the infusion subsystem, under /thauminfusion.
 *
 * <ul>
 *   <li><b>status</b> — the debug lines of the nearest matrix.
 *   <li><b>build</b> — place a complete INPUT altar: central pedestal, arcane pillars on its
 *       four diagonals, the matrix two above it, and four ring pedestals two blocks out.
 *   <li><b>altar place</b> — place a pedestal, arcane-stone corners two high around it, and
 *       the matrix two above it.
 *   <li><b>altar check</b> — run the INFUSION blueprint scanner and report MATCH / NO MATCH,
 *       and where.
 *   <li><b>altar convert</b> — convert a matched structure into the real one; nothing
 *       changes if the scanner finds no match.
 *   <li><b>recipes</b> — every loaded infusion recipe, with the research key each one
 *       demands.
 *   <li><b>know</b> — grant the base of the given research key to the caller, then report
 *       whether the full key matches.
 *   <li><b>setup</b> — lay a recipe's items onto the nearest matrix's pedestals.
 *   <li><b>start</b> — start a ritual for a fake player with every recipe's research
 *       complete.
 *   <li><b>testritual</b> — start a test ritual with chosen instability and stability.
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "exthaum", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InfusionDebugCommand {

  private static final int SEARCH_RADIUS = 16;

  private InfusionDebugCommand() {}

  @SubscribeEvent
  public static void onRegisterCommands(RegisterCommandsEvent event) {
    // Commands are only registered when setup is armed, so the whole tree is absent otherwise.
    if (!ThaumSetup.armed()) return;

    event.getDispatcher().register(
        Commands.m_82127_("thauminfusion")
            .requires(src -> src.m_6761_(2))
            .executes(InfusionDebugCommand::status)
            .then(Commands.m_82127_("build").executes(InfusionDebugCommand::build))
            .then(
                Commands.m_82127_("altar")
                    .then(Commands.m_82127_("place").executes(InfusionDebugCommand::altarPlace))
                    .then(Commands.m_82127_("check").executes(InfusionDebugCommand::altarCheck))
                    .then(
                        Commands.m_82127_("convert").executes(InfusionDebugCommand::altarConvert)))
            .then(Commands.m_82127_("recipes").executes(InfusionDebugCommand::recipes))
            .then(
                Commands.m_82127_("know")
                    .then(
                        Commands.m_82129_("key", StringArgumentType.string())
                            .executes(
                                c -> know(c, StringArgumentType.getString(c, "key")))))
            .then(
                Commands.m_82127_("setup")
                    .then(
                        Commands.m_82129_("recipe", StringArgumentType.word())
                            .executes(
                                    c ->
                                            setup(
                                                    c, StringArgumentType.getString(c, "recipe")))))
            .then(Commands.m_82127_("start").executes(InfusionDebugCommand::start))
            .then(InfusionEnchantHarness.node())
            .then(StartChainHarness.node())
            .then(
                Commands.m_82127_("testritual")
                    .executes(c -> testRitual(c, 10f, -100f))
                    .then(
                        Commands.m_82129_(
                                "instability", FloatArgumentType.floatArg(0f, 1000f))
                            .executes(
                                c ->
                                    testRitual(
                                        c,
                                        FloatArgumentType.getFloat(c, "instability"),
                                        -100f))
                            .then(
                                Commands.m_82129_(
                                        "stability",
                                        FloatArgumentType.floatArg(-100f, 100f))
                                    .executes(
                                        c ->
                                            testRitual(
                                                c,
                                                FloatArgumentType.getFloat(
                                                    c, "instability"),
                                                FloatArgumentType.getFloat(
                                                    c, "stability")))))));
  }

  // --- status: the nearest matrix's debug lines -----------------------------------------

  private static int status(CommandContext<CommandSourceStack> c) {
    CommandSourceStack src = c.getSource();
    ServerLevel level = src.m_81372_();
    BlockPos origin = BlockPos.m_274446_(src.m_81371_());
    InfusionMatrixBlockEntity matrix = nearestMatrix(level, origin);
    if (matrix == null) {
      src.m_81352_(
          Component.m_237113_(
              "no thaum_infusion_matrix within " + SEARCH_RADIUS
                  + " blocks — /thauminfusion build"));
      return 0;
    }
    InfusionConfig cfg = InfusionConfig.get();
    src.m_288197_(
        () ->
            Component.m_237113_("── infusion matrix " + matrix.m_58899_() + " ──")
                .m_130940_(ChatFormatting.AQUA),
        false);
    for (String line : matrix.debugLines(cfg)) {
      src.m_288197_(() -> Component.m_237113_("  " + line), false);
    }
    return 1;
  }

  @Nullable
  private static InfusionMatrixBlockEntity nearestMatrix(ServerLevel level, BlockPos origin) {
    InfusionMatrixBlockEntity best = null;
    double bestDist = Double.MAX_VALUE;
    // Scans a 33 x 33 x 33 cube, about 36,000 positions, on every call.
    for (BlockPos p :
        BlockPos.m_121940_(
            origin.m_7918_(-SEARCH_RADIUS, -SEARCH_RADIUS, -SEARCH_RADIUS),
            origin.m_7918_(SEARCH_RADIUS, SEARCH_RADIUS, SEARCH_RADIUS))) {
      if (level.m_7702_(p) instanceof InfusionMatrixBlockEntity be) {
        // Squared distance is enough for comparison. Strict < keeps the first matrix found on
        // ties.
        double d = p.m_123331_(origin);
        if (d < bestDist) {
          bestDist = d;
          best = be;
        }
      }
    }
    return best;
  }

  // --- build: INPUT altar -----------------------------------------------------------

  /**
   * Build a complete INPUT altar: center pedestal, arcane pillars on its four diagonal
   * corners, the matrix two above the pedestal, and four ring pedestals two blocks out.
   */
  private static int build(CommandContext<CommandSourceStack> c) {
    CommandSourceStack src = c.getSource();
    ServerLevel level = src.m_81372_();
    // Same position rule as altarOrigin: four blocks ahead of the caller along the facing
    // direction.
    BlockPos base =
        BlockPos.m_274446_(src.m_81371_())
            .m_5484_(Direction.m_122364_(src.m_81376_().f_82471_), 4);
    level.m_46597_(base, InfusionRegistry.PEDESTAL.get().m_49966_());
    for (int dx = -1; dx <= 1; dx += 2) {
      for (int dz = -1; dz <= 1; dz += 2) {
        level.m_46597_(
            base.m_7918_(dx, 0, dz), InfusionRegistry.PILLAR_ARCANE.get().m_49966_());
      }
    }
    level.m_46597_(base.m_6630_(2), InfusionRegistry.MATRIX.get().m_49966_());
    // Keep the altar's chunks loaded.
    level.m_8602_(base.m_123341_() >> 4, base.m_123343_() >> 4, true);
    level.m_8602_(base.m_6630_(2).m_123341_() >> 4, base.m_6630_(2).m_123343_() >> 4, true);
    // Only the four orthogonal ring pedestals are built; setup adds diagonal ones when a recipe
    // needs more than four items.
    BlockPos[] ring = {
      base.m_7918_(2, 0, 0),
      base.m_7918_(-2, 0, 0),
      base.m_7918_(0, 0, 2),
      base.m_7918_(0, 0, -2)
    };
    for (BlockPos p : ring) {
      level.m_46597_(p, InfusionRegistry.PEDESTAL.get().m_49966_());
    }
    src.m_288197_(
        () ->
            Component.m_237113_(
                    "altar built at " + base + " — matrix at " + base.m_6630_(2)
                        + ". Put the CENTRAL item on " + base + ", ingredients on the four"
                        + " ring pedestals, then right-click the matrix.")
                .m_130940_(ChatFormatting.GREEN),
        false);
    return 1;
  }

  // --- altar: the INFUSION stage ------------------------------------------------------

  /** The position this command addresses: four blocks ahead of the caller, in the direction they face. */
  private static BlockPos altarOrigin(CommandSourceStack src) {
    // Four blocks along the horizontal direction nearest the caller's look vector, from the block
    // the caller stands in.
    return BlockPos.m_274446_(src.m_81371_())
        .m_5484_(Direction.m_122364_(src.m_81376_().f_82471_), 4);
  }

  private static int altarPlace(CommandContext<CommandSourceStack> c) {
    CommandSourceStack src = c.getSource();
    ServerLevel level = src.m_81372_();
    BlockPos ground = altarOrigin(src);
    BlockState stone = ArtificeRegistry.STONE_ARCANE.get().m_49966_();
    // Counts the stone written, always 8 here, without checking what was in those cells before.
    int placed = 0;
    // The four diagonal corners, two blocks tall: at the pedestal's level and one above it.
    for (int dx = -1; dx <= 1; dx += 2) {
      for (int dz = -1; dz <= 1; dz += 2) {
        level.m_46597_(ground.m_7918_(dx, 0, dz), stone);
        level.m_46597_(ground.m_7918_(dx, 1, dz), stone);
        placed += 2;
      }
    }
    level.m_46597_(ground, InfusionRegistry.PEDESTAL.get().m_49966_());
    level.m_46597_(ground.m_6630_(2), InfusionRegistry.MATRIX.get().m_49966_());
    level.m_8602_(ground.m_123341_() >> 4, ground.m_123343_() >> 4, true);
    // Copied into an effectively final local so the message lambda can capture it.
    int n = placed;
    src.m_288197_(
        () ->
            Component.m_237113_(
                    "altar INPUT placed at " + ground + " — " + n
                        + " arcane stone (4 corners x 2 high), pedestal at " + ground
                        + ", matrix at " + ground.m_6630_(2) + ". Now: /thauminfusion altar check")
                .m_130940_(ChatFormatting.GREEN),
        false);
    return 1;
  }

  /** Scanner only. Shape check — research is NOT part of it, and the line says so. */
  private static int altarCheck(CommandContext<CommandSourceStack> c) {
    CommandSourceStack src = c.getSource();
    // A null blueprint is reported separately so a registration problem is not mistaken for a
    // wrong shape.
    DustTriggerMultiblock trigger = InfusionAltarBlueprint.registered;
    if (trigger == null) {
      src.m_81352_(
          Component.m_237113_(
              "the INFUSION blueprint is not registered — that is a setup failure, NOT a"
                  + " shape failure"));
      return 0;
    }
    BlockPos ground = altarOrigin(src);
    IDustTrigger.Placement p = trigger.findPlacement(src.m_81372_(), ground);
    if (p == null) {
      src.m_81352_(
          Component.m_237113_(
              "no match near " + ground + " — the blocks are wrong. /thauminfusion altar"
                  + " place lays out a correct one."));
      return 0;
    }
    // findPlacement searches around the addressed position and returns an offset, so the real
    // origin can differ from where the caller looks.
    BlockPos origin = ground.m_7918_(p.xOffset, p.yOffset, p.zOffset);
    src.m_288197_(
        () ->
            Component.m_237113_(
                    "MATCH — origin " + origin + " facing " + p.facing
                        + " (found by SEARCH from " + ground
                        + ", shape only — research NOT checked)")
                .m_130940_(ChatFormatting.GREEN),
        false);
    return 1;
  }

  /** Convert the structure near the addressed position into the real one, only if the scanner matches it. */
  private static int altarConvert(CommandContext<CommandSourceStack> c) {
    CommandSourceStack src = c.getSource();
    ServerLevel level = src.m_81372_();
    DustTriggerMultiblock trigger = InfusionAltarBlueprint.registered;
    if (trigger == null) {
      src.m_81352_(Component.m_237113_("the INFUSION blueprint is not registered"));
      return 0;
    }
    BlockPos ground = altarOrigin(src);
    IDustTrigger.Placement p = trigger.findPlacement(level, ground);
    if (p == null) {
      src.m_81352_(Component.m_237113_("no match near " + ground + " — nothing to convert"));
      return 0;
    }
    BlockPos origin = ground.m_7918_(p.xOffset, p.yOffset, p.zOffset);
    // The found facing is passed for both facing arguments. The returned cell count is only
    // reported; the swaps themselves happen later.
    int cells = trigger.buildAt(level, origin, p.facing, p.facing);
    src.m_288197_(
        () ->
            Component.m_237113_(
                    "converting " + cells + " cell(s), origin " + origin + " facing "
                        + p.facing + " — TC6 delays every swap 50 ticks, so wait 2.5s then"
                        + " /thauminfusion status")
                .m_130940_(ChatFormatting.GREEN),
        false);
    return 1;
  }

  // --- recipes: what is loaded and what each one demands ----------------------------

  private static int recipes(CommandContext<CommandSourceStack> c) {
    CommandSourceStack src = c.getSource();
    List<InfusionRecipe> all = InfusionRecipes.all();
    src.m_288197_(
        () -> Component.m_237113_(all.size() + " infusion recipe(s) loaded").m_130940_(ChatFormatting.AQUA),
        false);
    for (InfusionRecipe r : all) {
      src.m_288197_(
          () ->
              Component.m_237113_(
                  "  " + r.getGroup() + "  research="
                      + (r.research.isEmpty() ? "(none)" : r.research)
                      + "  ring=" + r.getComponents().size()
                      + "  instability=" + r.instability + "  aspects=[" + r.aspects + "]"),
          false);
    }
    // The result is the recipe count, so zero loaded recipes reads as a failed command.
    return all.size();
  }

  /**
   * Start a ritual on the nearest matrix for a fake player carrying every loaded recipe's
   * research key, so a failure here is never "the player does not know yet".
   */
  private static int start(CommandContext<CommandSourceStack> c) {
    CommandSourceStack src = c.getSource();
    ServerLevel level = src.m_81372_();
    BlockPos origin = BlockPos.m_274446_(src.m_81371_());
    InfusionMatrixBlockEntity matrix = nearestMatrix(level, origin);
    if (matrix == null) {
      src.m_81352_(
          Component.m_237113_(
              "no thaum_infusion_matrix within " + SEARCH_RADIUS
                  + " blocks — /thauminfusion build"));
      return 0;
    }
    if (!matrix.validLocation()) {
      src.m_81352_(
          Component.m_237113_(
              "the multiblock is not valid — check the pedestal and the four pillars"));
      return 0;
    }
    ServerPlayer fake =
        FakePlayerFactory.get(
            level,
            new GameProfile(
                UUID.nameUUIDFromBytes("thaum_infusion_test".getBytes()),
                "thaum_infusion_test"));
    PlayerKnowledge knowledge = PlayerKnowledge.of(fake);
    for (InfusionRecipe r : InfusionRecipes.all()) {
      // Every loaded recipe's key is granted, so a start failure here points at the pedestals or
      // the surroundings, not at missing research.
      knowledge.setComplete(r.research);
    }
    matrix.craftingStart(fake);
    // craftingStart reports nothing itself; isCrafting afterwards is the only sign of whether a
    // recipe matched.
    boolean active = matrix.isCrafting();
    src.m_288197_(
        () ->
            Component.m_237113_(
                    active
                        ? "ritual STARTED at " + matrix.m_58899_()
                            + " (real path, fake player knows "
                            + InfusionRecipes.all().size()
                            + " recipe keys). Poll: /thauminfusion"
                        : "craftingStart ran but the matrix is NOT active — no recipe matched"
                            + " what is on the pedestals, or the surroundings refused")
                .m_130940_(active ? ChatFormatting.GREEN : ChatFormatting.RED),
        false);
    return active ? 1 : 0;
  }

  /** Four orthogonal, then four diagonal ring positions, two blocks out from the central pedestal. */
  private static BlockPos[] ringPositions(BlockPos base) {
    return new BlockPos[] {
      base.m_7918_(2, 0, 0),
      base.m_7918_(-2, 0, 0),
      base.m_7918_(0, 0, 2),
      base.m_7918_(0, 0, -2),
      base.m_7918_(2, 0, 2),
      base.m_7918_(-2, 0, -2),
      base.m_7918_(2, 0, -2),
      base.m_7918_(-2, 0, 2)
    };
  }

  /**
   * Lay a loaded recipe's central item and ring ingredients onto the nearest matrix's
   * pedestals, placing ring pedestals where none stand, so the ritual can then be started.
   */
  private static int setup(CommandContext<CommandSourceStack> c, String name) {
    CommandSourceStack src = c.getSource();
    ServerLevel level = src.m_81372_();
    InfusionMatrixBlockEntity matrix =
        nearestMatrix(level, BlockPos.m_274446_(src.m_81371_()));
    if (matrix == null) {
      src.m_81352_(
          Component.m_237113_(
              "no thaum_infusion_matrix within " + SEARCH_RADIUS
                  + " blocks — /thauminfusion build"));
      return 0;
    }
    InfusionRecipe recipe = recipeByName(name);
    if (recipe == null) {
      src.m_81352_(
          Component.m_237113_("no loaded infusion recipe named '" + name + "' — /thauminfusion recipes"));
      return 0;
    }
    BlockPos base = matrix.centralPedestal();
    if (!(level.m_7702_(base) instanceof PedestalBlockEntity central)) {
      src.m_81352_(Component.m_237113_("no pedestal at " + base));
      return 0;
    }
    // An empty stack array means the central ingredient names no concrete item, so nothing can be
    // copied onto the pedestal and the player must supply one.
    ItemStack[] centralStacks = recipe.sourceInput.m_43908_();
    if (centralStacks.length == 0) {
      // An any-item central accepts whatever is on the pedestal, so one must be there.
      if (central.m_8020_(0).m_41619_()) {
        src.m_81352_(
            Component.m_237113_(
                "this recipe takes ANY qualifying central item - put one on " + base
                    + " first"));
        return 0;
      }
    } else {
      // The first listed stack is copied so the recipe's own stack is not handed to the pedestal.
      central.m_6836_(0, centralStacks[0].m_41777_());
    }
    // Ring slots are filled in the order getComponents() returns them: the four orthogonal
    // positions first, then the diagonals. More than eight components stops with an error, but the
    // slots already filled stay filled.
    BlockPos[] ring = ringPositions(base);
    int i = 0;
    for (Ingredient ing : recipe.getComponents()) {
      if (i >= ring.length) {
        src.m_81352_(Component.m_237113_("recipe needs more than 8 ring items"));
        return 0;
      }
      BlockPos p = ring[i++];
      // Place a pedestal where the ring slot has none.
      if (!(level.m_7702_(p) instanceof PedestalBlockEntity)) {
        level.m_46597_(p, InfusionRegistry.PEDESTAL.get().m_49966_());
      }
      if (level.m_7702_(p) instanceof PedestalBlockEntity ped) {
        ItemStack[] stacks = ing.m_43908_();
        if (stacks.length == 0) {
          // An ingredient with no items cannot be laid out.
          src.m_81352_(Component.m_237113_("a ring ingredient has no items"));
          return 0;
        }
        ped.m_6836_(0, stacks[0].m_41777_());
      } else {
        src.m_81352_(Component.m_237113_("could not place a pedestal at " + p));
        return 0;
      }
    }
    final int placed = i;
    // Read back from the pedestal so an any-item central reports what is actually there.
    final String centralName = String.valueOf(central.m_8020_(0).m_41720_());
    src.m_288197_(
        () ->
            Component.m_237113_(
                    "setup '" + recipe.getGroup() + "': central " + centralName
                        + " on " + base + ", " + placed + " ring item(s) on the ring; research"
                        + " gate = " + recipe.research + ". Now: /thauminfusion start")
                .m_130940_(ChatFormatting.GREEN),
        false);
    // Returns the number of ring items placed, which is zero for a recipe with no ring components
    // even on success.
    return placed;
  }

  @Nullable
  private static InfusionRecipe recipeByName(String name) {
    for (InfusionRecipe r : InfusionRecipes.all()) {
      String g = r.getGroup();
      // Accept the full group, or the part after its last ':' or '/'.
      if (g.equals(name) || g.endsWith(":" + name) || g.endsWith("/" + name)) return r;
    }
    return null;
  }

  /**
   * Start a test ritual on the nearest matrix with the given instability and seeded
   * stability, and report the resulting botch chance per second.
   */
  private static int testRitual(
      CommandContext<CommandSourceStack> c, float instability, float stability) {
    CommandSourceStack src = c.getSource();
    ServerLevel level = src.m_81372_();
    BlockPos origin =
        BlockPos.m_274446_(src.m_81371_());
    InfusionMatrixBlockEntity matrix = nearestMatrix(level, origin);
    if (matrix == null) {
      src.m_81352_(
          Component.m_237113_(
              "no thaum_infusion_matrix within " + SEARCH_RADIUS
                  + " blocks — /thauminfusion build"));
      return 0;
    }
    if (!matrix.validLocation()) {
      src.m_81352_(
          Component.m_237113_(
              "the multiblock is not valid — check the pedestal and the four pillars"));
      return 0;
    }
    // The ritual needs an item on the central pedestal.
    ItemStack input =
        level.m_7702_(matrix.centralPedestal()) instanceof PedestalBlockEntity ped
            ? ped.m_8020_(0)
            : ItemStack.f_41583_;
    if (input.m_41619_()) {
      src.m_81352_(
          Component.m_237113_(
              "the central pedestal at " + matrix.centralPedestal()
                  + " is EMPTY. Put something on it first — an empty one fires the sabotage"
                  + " path every cycle, which is NOT the botch gate."));
      return 0;
    }
    matrix.beginTestRitual(input, instability, stability);
    src.m_288197_(
        () ->
            Component.m_237113_(
                    "TEST ritual started at " + matrix.m_58899_() + " — instability "
                        + instability + ", stability seeded to " + stability + ". Botch chance "
                        + String.format(
                            "%.1f",
                            Math.abs(Math.min(0.0f, stability))
                                / InfusionConfig.get().botchDivisor
                                * 100.0
                                * (20.0 / Math.max(1, InfusionConfig.get().cycleDelayTicks())))
                        + " %/s. Watch the log for [THAUM/INFUSION] botch, and /thauminfusion to see"
                        + " stability move.")
                .m_130940_(ChatFormatting.GOLD),
        false);
    return 1;
  }

  /**
   * Grant the base of a (possibly {@code @n}-suffixed) research key to the caller, then
   * report whether the full key now matches the granular check.
   */
  private static int know(CommandContext<CommandSourceStack> c, String key) {
    CommandSourceStack src = c.getSource();
    ServerPlayer player = src.m_230896_();
    if (player == null) {
      src.m_81352_(Component.m_237113_("/thauminfusion know needs a player"));
      return 0;
    }
    String base = baseResearchKey(key);
    PlayerKnowledge knowledge = PlayerKnowledge.of(player);
    knowledge.setComplete(base);
    // Only the base was granted, so a suffixed key reports matches=false when the granular check
    // needs more than the base. The report tells a base-only gap apart from an unknown key.
    boolean ok = ResearchKeys.matches(knowledge, key, false);
    String note = base.equals(key) ? "" : " (granted base '" + base + "')";
    src.m_288197_(
        () ->
            Component.m_237113_("research '" + key + "' -> matches=" + ok + note)
                .m_130940_(
                    ok ? ChatFormatting.GREEN : ChatFormatting.RED),
        false);
    return ok ? 1 : 0;
  }

  /** The base of a research key: the trimmed text before the first {@code @}. */
  private static String baseResearchKey(String key) {
    if (key == null) return "";
    // Only the first '@' splits the key; anything after it, including further '@' characters, is
    // dropped from the base. A key with no '@' is returned whole, trimmed.
    int at = key.indexOf('@');
    return (at >= 0 ? key.substring(0, at) : key).trim();
  }

}
