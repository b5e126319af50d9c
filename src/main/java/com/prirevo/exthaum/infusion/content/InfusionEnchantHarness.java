/*
 * Registers an ench command tree whose four subcommands exercise infusion enchantments through a
 * fake player and print before/after results to whoever ran the command. Each handler follows the
 * same order: get the fake player from fake(), equip a thaumium item enchanted from the text spec
 * by enchant(), perform one real action (a block break, a sword swing, a killing hit or one
 * shielding tick), then report with say(). The harvest and essence handlers also call dropsReport
 * to list nearby item entities and count what the fake player picked up. All runs share one fixed
 * game profile, so FakePlayerFactory hands back the same player for a level each time, and its
 * inventory is cleared on every call.
 */
package com.prirevo.exthaum.infusion.content;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.prirevo.exthaum.aura.AuraApi;
import com.prirevo.exthaum.aura.AuraConfig;
import com.prirevo.exthaum.aura.AuraLevelData;
import com.prirevo.exthaum.infusion.InfusionConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayerFactory;

/**
 * Smoke test for infusion enchantments. Every scenario is driven by a forge
 * FakePlayer and reports the resulting state change (block counts before/after,
 * entity health, drops, inventory, aura vis).
 *
 * <pre>
 *   ench harvest &lt;enchants&gt; &lt;pos&gt;   break a block with a fake player (log → axe, else pick)
 *   ench arc     &lt;enchants&gt; &lt;pos&gt;   swing a fake-player sword at the middle of three zombies
 *   ench essence &lt;enchants&gt; &lt;pos&gt;   kill a zombie with a fake-player sword, count its drops
 *   ench runic   &lt;charge&gt;            recharge a fake player's helm from the chunk aura
 * </pre>
 */
public final class InfusionEnchantHarness {
    private InfusionEnchantHarness() {}

    /**
     * The UUID is derived from the name bytes, so it stays the same across runs and the factory
     * returns the one cached fake player for each level.
     */
    private static final GameProfile PROFILE =
            new GameProfile(UUID.nameUUIDFromBytes("thaum_ench_test".getBytes()), "thaum_ench_test");

    /** Root node of the {@code ench} subcommands. */
    public static LiteralArgumentBuilder<CommandSourceStack> node() {
        // Each subcommand takes its arguments in a fixed order and only the innermost node
        // executes, so a partial command such as "ench arc foo" has no handler. The runic charge
        // is limited to 0..127 because it is later stored as a byte.
        return Commands.m_82127_("ench")
                .then(Commands.m_82127_("harvest")
                        .then(Commands.m_82129_("enchants", StringArgumentType.string())
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .executes(InfusionEnchantHarness::harvest))))
                .then(Commands.m_82127_("arc")
                        .then(Commands.m_82129_("enchants", StringArgumentType.string())
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .executes(InfusionEnchantHarness::arc))))
                .then(Commands.m_82127_("essence")
                        .then(Commands.m_82129_("enchants", StringArgumentType.string())
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .executes(InfusionEnchantHarness::essence))))
                .then(Commands.m_82127_("runic")
                        .then(Commands.m_82129_("charge", IntegerArgumentType.integer(0, 127))
                                .executes(InfusionEnchantHarness::runic)));
    }

    /** A fake player standing near {@code near}, facing it, so the break/swing is legal. */
    private static ServerPlayer fake(ServerLevel level, BlockPos near) {
        ServerPlayer p = FakePlayerFactory.get(level, PROFILE);
        // The player stands half a block into the target's column on X and 2.5 blocks further
        // along +Z, level with its base. With a yaw of 180 and pitch 0 it faces straight down -Z
        // toward the target.
        p.m_6034_(near.m_123341_() + 0.5, near.m_123342_(), near.m_123343_() + 2.5); // 2.5 away → in reach
        p.m_146922_(180f); // facing -Z toward the target
        p.m_146926_(0f);
        // The cached fake player keeps its inventory between commands, so it is emptied here;
        // otherwise stacks from an earlier run would be counted as pickups by dropsReport.
        p.m_150109_().m_6211_();
        return p;
    }

    /** Add "ID:level,ID:level" enchants to the given stack. */
    private static ItemStack enchant(ItemStack stack, String spec) {
        // For example, "arcing:2, essence" gives two parts: ARCING at level 2, and ESSENCE with no
        // level, which defaults to 1. Names are upper-cased before lookup. An unknown name makes
        // valueOf throw, and a non-numeric level makes parseInt throw, so the command fails
        // instead of reporting.
        for (String part : spec.split(",")) {
            String[] kv = part.trim().split(":");
            InfusionEnchantment e = InfusionEnchantment.valueOf(kv[0].trim().toUpperCase());
            int lvl = kv.length > 1 ? Integer.parseInt(kv[1].trim()) : 1;
            InfusionEnchantment.add(stack, e, lvl);
        }
        return stack;
    }

    /**
     * Sends the line as feedback to the command source without broadcasting it to operators.
     */
    private static void say(CommandSourceStack src, String line) {
        src.m_288197_(() -> Component.m_237113_(line), false);
    }

    // ---- harvest ----------------------------------------------------------
    private static int harvest(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");

        ServerPlayer fake = fake(level, pos);
        // The block is read before any change, so the tool is an axe only when the target is a
        // log; every other block gets a pickaxe.
        boolean log = EnchantedHarvest.isLog(level, pos);
        ItemStack tool = enchant(new ItemStack(log ? InfusionMaterialItems.THAUMIUM_AXE.get()
                        : InfusionMaterialItems.THAUMIUM_PICK.get()),
                StringArgumentType.getString(c, "enchants"));
        fake.m_8061_(EquipmentSlot.MAINHAND, tool);

        // With r = 3 the cube runs from -3 to +3 on each axis, which is 7x7x7 = 343 positions. The
        // difference between this count and the one taken after the break shows how many blocks a
        // multi-block harvest removed.
        int before = solid(level, pos, 3); // 7x7x7 cube
        String target = level.m_8055_(pos).m_60734_().m_49954_().getString();
        // The break goes through the player's game mode, so it follows the normal survival path,
        // including the enchantment hooks on the tool.
        boolean ok = fake.f_8941_.m_9280_(pos); // real survival break
        int after = solid(level, pos, 3);
        say(src, "harvest " + target + " at " + pos + " with " + tool.m_41786_().getString()
                + " " + InfusionEnchantment.on(tool) + ": destroyBlock=" + ok
                + ", solid blocks in the 7x7x7: " + before + " -> " + after
                + ", target now " + level.m_8055_(pos).m_60734_().m_49954_().getString());
        dropsReport(src, level, pos, 8, fake);
        return 1;
    }

    /**
     * Counts positions in the cube that are not air. It does not check whether a block is solid,
     * so fluids and plants are counted too.
     */
    private static int solid(ServerLevel level, BlockPos centre, int r) {
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(centre.m_7918_(-r, -r, -r), centre.m_7918_(r, r, r)))
            if (!level.m_8055_(p).m_60795_()) { n++; }
        return n;
    }

    /** Item drops near a point + whether the fake player inventory caught any (pickup). */
    private static void dropsReport(CommandSourceStack src, ServerLevel level, BlockPos pos, double r, ServerPlayer fake) {
        // The search box is the target block's unit cube grown by r on every side; for r = 8 it is
        // 17 blocks across.
        List<ItemEntity> items = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(r));
        StringBuilder sb = new StringBuilder("drops within " + (int) r + ": " + items.size());
        for (ItemEntity ie : items)
            sb.append("\n  ").append(ie instanceof FollowingItemEntity ? "FOLLOWING " : "item ")
                    .append(ie.m_32055_().m_41613_()).append("x ").append(ie.m_32055_().m_41720_())
                    .append(ie.m_32055_().m_41783_() != null ? " " + ie.m_32055_().m_41783_() : "");
        int inv = 0;
        // The held tool's slot is left out, so only pickups are counted.
        for (int i = 0; i < fake.m_150109_().m_6643_(); i++)
            if (i != fake.m_150109_().f_35977_ && !fake.m_150109_().m_8020_(i).m_41619_()) { inv++; }
        sb.append("\n  fake inventory stacks: ").append(inv);
        say(src, sb.toString());
    }

    // ---- arc --------------------------------------------------------------
    private static int arc(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");

        ServerPlayer fake = fake(level, pos);
        ItemStack sword = enchant(new ItemStack(InfusionMaterialItems.THAUMIUM_SWORD.get()),
                StringArgumentType.getString(c, "enchants"));
        fake.m_8061_(EquipmentSlot.MAINHAND, sword);

        // The zombies stand in a row along X at offsets -1.2, 0 and +1.2 from the block centre, so
        // only z[1] is struck directly and any damage to z[0] or z[2] comes from the enchantment.
        Zombie[] z = new Zombie[3];
        for (int i = 0; i < 3; i++) {
            z[i] = EntityType.f_20501_.m_20615_(level);
            // The handler returns 0 to signal failure if the entity type cannot create a zombie.
            if (z[i] == null) { src.m_81352_(Component.m_237113_("could not create a zombie")); return 0; }
            z[i].m_6034_(pos.m_123341_() + 0.5 + (i - 1) * 1.2, pos.m_123342_(), pos.m_123343_() + 0.5);
            z[i].m_21557_(true); // no AI, not chasing
            z[i].m_21530_();     // not despawned mid-test
            level.m_7967_(z[i]);
        }
        // Health is recorded before the swing so the report can show the change for each zombie.
        float[] hp0 = { z[0].m_21223_(), z[1].m_21223_(), z[2].m_21223_() };

        // The fake player attacks directly instead of raycasting, so the target is always the
        // middle zombie whatever the aim.
        fake.m_5706_(z[1]); // swing manually at the middle one

        say(src, "arc with " + InfusionEnchantment.on(sword)
                + " lvl " + InfusionEnchantment.level(sword, InfusionEnchantment.ARCING)
                + " on the middle zombie: health "
                + hp0[0] + "/" + hp0[1] + "/" + hp0[2] + " -> "
                + z[0].m_21223_() + "/" + z[1].m_21223_() + "/" + z[2].m_21223_()
                + "  (outer two hurt = the arc)");
        // The zombies are removed after the report, so repeated runs do not pile up test mobs.
        for (Zombie zz : z) zz.m_146870_();
        return 1;
    }

    // ---- essence ----------------------------------------------------------
    private static int essence(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");

        ServerPlayer fake = fake(level, pos);
        ItemStack sword = enchant(new ItemStack(InfusionMaterialItems.THAUMIUM_SWORD.get()),
                StringArgumentType.getString(c, "enchants"));
        fake.m_8061_(EquipmentSlot.MAINHAND, sword);

        Zombie z = EntityType.f_20501_.m_20615_(level);
        if (z == null) { src.m_81352_(Component.m_237113_("could not create a zombie")); return 0; }
        z.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        z.m_21557_(true); // stays in place
        // The zombie is finalized like a command spawn, using the local difficulty at pos, before
        // it is added to the world.
        z.m_6518_(level, level.m_6436_(pos), MobSpawnType.COMMAND, null, null);
        level.m_7967_(z);
        // The damage source is a player attack by the fake player, so on-kill enchantment logic
        // sees a player kill. The 1000 damage is meant to kill the zombie in one hit. The result
        // only says whether the hit was accepted, so the zombie's alive state is reported
        // separately.
        boolean dead = z.m_6469_(fake.m_269291_().m_269075_(fake), 1000f); // a real killing blow

        say(src, "essence with " + InfusionEnchantment.on(sword)
                + " lvl " + InfusionEnchantment.level(sword, InfusionEnchantment.ESSENCE)
                + ": zombie hurt=" + dead + " alive=" + z.m_6084_());
        // A radius of 4 is used here, smaller than the 8 used for harvest, since the drops all
        // come from one mob at pos.
        dropsReport(src, level, pos, 4, fake);
        return 1;
    }

    // ---- runic ------------------------------------------------------------
    private static int runic(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        ServerLevel level = src.m_81372_();
        // The fake player is placed next to the block that contains the command source's position,
        // so the test uses the aura of the chunk where the command was run.
        BlockPos pos = BlockPos.m_274446_(src.m_81371_());
        ServerPlayer fake = fake(level, pos);

        int charge = IntegerArgumentType.getInteger(c, "charge");
        ItemStack helm = new ItemStack(InfusionMaterialItems.THAUMIUM_HELM.get());
        // A charge of 0 writes no tag, so the helm has no runic augment. Any other value is stored
        // as a byte, which the 0..127 argument range keeps in bounds.
        if (charge > 0) { helm.m_41784_().m_128344_(RunicAugmentRecipe.TAG, (byte) charge); }
        fake.m_8061_(EquipmentSlot.HEAD, helm);

        // Recharge draws from the chunk aura, so the test seeds enough vis itself.
        ChunkPos cp = new ChunkPos(fake.m_20183_());
        // The chunk's aura data is created first if it does not exist, so the vis reads and writes
        // below have something to act on.
        AuraLevelData.get(level)
                .ensure(level, cp, AuraConfig.get());
        float cost = InfusionConfig.get().runicShieldVisCost;
        String seeded = "";
        // Extra vis is added only when the chunk holds less than one recharge costs. It adds five
        // times the cost; with a cost of 2, for example, that is 10 vis, enough for several
        // recharges.
        if (AuraApi.vis(level, fake.m_20183_()) < cost) {
            AuraApi.addVis(level, fake.m_20183_(), cost * 5f);
            seeded = " [seeded " + (cost * 5f) + " vis for the test]";
        }

        // Vis and absorption are read just before the tick, so the report shows only what this
        // single handle call consumed and granted.
        float visBefore = AuraApi.vis(level, fake.m_20183_());
        float absBefore = fake.m_6103_();
        RunicShielding.handle(fake); // run one tick
        say(src, "runic charge " + charge + " on the helm: pool=" + RunicShielding.poolFor(fake)
                + " (max " + RunicShielding.maxCharge(fake) + "), absorption " + absBefore + " -> "
                + fake.m_6103_() + ", chunk vis "
                + String.format("%.2f -> %.2f", visBefore,
                        AuraApi.vis(level, fake.m_20183_()))
                + " hasAura=" + AuraApi.hasAura(level, fake.m_20183_())
                + seeded
                + " (gametime " + level.m_46467_() + "; run again after "
                + InfusionConfig.get().runicShieldRechargeTicks + "t for the next point)");
        return 1;
    }
}
