// Plain stand-in of the vanilla commands (net.minecraft.server.commands), written from what the mod's jobs need.
package net.minecraft.server.commands;

import java.util.function.Function;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** /setblock, /give, /data get, /execute if block, /forceload add, /place feature, /save-all; /stop is the console's. */
public final class VanillaCommands {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(new LiteralMessage("Unknown id"));
    private static final SimpleCommandExceptionType NO_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    private static final SimpleCommandExceptionType NO_BLOCK_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("The target block is not a block entity"));

    private VanillaCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                        .then(Commands.m_82129_("block", (ArgumentType<String>) VanillaCommands::readSpec)
                                .executes(VanillaCommands::setblock))));
        // The count is capped at 6400 for every item here. The game instead allows up to one
        // hundred full stacks of the given item, so for an item that stacks to 16 it refuses more
        // than 1600, while this accepts up to 6400.
        d.register(Commands.m_82127_("give").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", (ArgumentType<String>) VanillaCommands::readWord)
                        .then(Commands.m_82129_("item", (ArgumentType<String>) VanillaCommands::readSpec)
                                .executes(c -> give(c, 1))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 6400))
                                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        d.register(Commands.m_82127_("data").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("get")
                        .then(Commands.m_82127_("block").then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(VanillaCommands::dataBlock)))
                        .then(Commands.m_82127_("entity").then(Commands.m_82129_("target", (ArgumentType<String>) VanillaCommands::readWord)
                                .executes(VanillaCommands::dataEntity)))));
        d.register(Commands.m_82127_("forceload").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("from", (ArgumentType<String>) VanillaCommands::readColumn)
                        .executes(c -> forceload(c, c.getArgument("from", String.class)))
                        .then(Commands.m_82129_("to", (ArgumentType<String>) VanillaCommands::readColumn)
                                .executes(c -> forceload(c, c.getArgument("to", String.class)))))));
        d.register(Commands.m_82127_("place").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("feature").then(Commands.m_82129_("feature", (ArgumentType<String>) VanillaCommands::readWord)
                        .executes(c -> placeFeature(c, BlockPos.m_274446_(c.getSource().m_81371_())))
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(c -> placeFeature(c, BlockPosArgument.m_264582_(c, "pos")))))));
        d.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("entity", (ArgumentType<String>) VanillaCommands::readWord)
                        .executes(c -> summon(c, null, null))
                        .then(Commands.m_82129_("pos", (ArgumentType<String>) VanillaCommands::readVec3)
                                .executes(c -> summon(c, c.getArgument("pos", String.class), null))
                                .then(Commands.m_82129_("nbt", (ArgumentType<String>) VanillaCommands::readWord)
                                        .executes(c -> summon(c, c.getArgument("pos", String.class), c.getArgument("nbt", String.class)))))));
        d.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("pos", (ArgumentType<String>) VanillaCommands::readVec3).executes(c -> {
                    String[] xyz = c.getArgument("pos", String.class).trim().split("\\s+");
                    net.minecraft.world.entity.Entity e = c.getSource().m_81373_();
                    if (e == null) throw NO_ENTITY.create();
                    e.m_6021_(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
                    c.getSource().m_288197_(() -> Component.m_237113_("Teleported " + e.m_7755_().getString()
                            + " to " + String.join(" ", xyz)), true);
                    return 1;
                })));
        d.register(Commands.m_82127_("execute").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("if").then(Commands.m_82127_("block").then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                        .then(Commands.m_82129_("block", (ArgumentType<String>) VanillaCommands::readSpec)
                                .executes(VanillaCommands::ifBlock))))));
        d.register(Commands.m_82127_("save-all").requires(s -> s.m_6761_(4)).executes(c -> {
            for (ServerLevel l : c.getSource().m_81377_().m_129785_()) l.save();
            c.getSource().m_288197_(() -> Component.m_237113_("Saved the game"), true);
            return 1;
        }));
    }

    /**
     * /place feature: the configured feature data/<ns>/worldgen/configured_feature/<id>.json names
     * its feature type and config; the feature is placed once at pos.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int placeFeature(CommandContext<CommandSourceStack> c, BlockPos pos) throws CommandSyntaxException {
        ResourceLocation id = id(c.getArgument("feature", String.class));
        String json = net.minecraft.client.main.Main.listJson("worldgen/configured_feature").get(id);
        if (json == null) throw new SimpleCommandExceptionType(new LiteralMessage("There is no configured feature " + id)).create();
        com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        net.minecraft.world.level.levelgen.feature.Feature feature =
                BuiltInRegistries.FEATURE.m_7745_(ResourceLocation.m_135820_(o.get("type").getAsString()));
        if (feature == null) throw UNKNOWN.create();
        Object config = feature.configCodec().decode(o.get("config"));
        ServerLevel level = c.getSource().m_81372_();
        if (!feature.m_142674_(new net.minecraft.world.level.levelgen.feature.FeaturePlaceContext(level, level.m_213780_(), pos,
                (net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration) config))) {
            throw new SimpleCommandExceptionType(new LiteralMessage("Failed to place feature")).create();
        }
        c.getSource().m_288197_(() -> Component.m_237113_("Placed feature " + id + " at "
                + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }

    /** A word up to the next space: a name, a selector or an id with brackets and braces. */
    private static String readWord(StringReader r) {
        int start = r.getCursor();
        int depth = 0;
        while (r.canRead() && (depth > 0 || r.peek() != ' ')) {
            char c = r.read();
            if (c == '[' || c == '{') depth++;
            if (c == ']' || c == '}') depth--;
        }
        return r.getString().substring(start, r.getCursor());
    }

    private static String readSpec(StringReader r) { return readWord(r); }

    /** Three coordinates, each a number or ~ with an optional offset, as "x y z". */
    private static String readVec3(StringReader r) throws CommandSyntaxException {
        // Numbers are kept as typed, so /summon pig 10 64 10 puts the pig at x 10.0 and z 10.0.
        // The game moves whole-number x and z to the block centre, 10.5. Local ^ coordinates are
        // not read here.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (i > 0) { r.expect(' '); out.append(' '); }
            if (r.canRead() && r.peek() == '~') { r.skip(); out.append('~'); }
            if (r.canRead() && r.peek() != ' ') out.append(r.readDouble());
        }
        return out.toString();
    }

    /**
     * /summon: makes the entity of that type, loads only the given NBT into it, puts it at the
     * position (the source's when none), lets a mob finish its spawn, and adds it to the level.
     */
    private static int summon(CommandContext<CommandSourceStack> c, String pos, String nbt) throws CommandSyntaxException {
        CommandSourceStack src = c.getSource();
        net.minecraft.world.entity.EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id(c.getArgument("entity", String.class)));
        ServerLevel level = src.m_81372_();
        Entity e = type == null ? null : type.m_20615_(level);
        if (e == null) throw new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity")).create();
        net.minecraft.world.phys.Vec3 at = src.m_81371_();
        if (pos != null) {
            String[] p = pos.split(" ");
            double[] base = {at.f_82479_, at.f_82480_, at.f_82481_}, v = new double[3];
            for (int i = 0; i < 3; i++) {
                v[i] = p[i].startsWith("~") ? base[i] + (p[i].length() > 1 ? Double.parseDouble(p[i].substring(1)) : 0) : Double.parseDouble(p[i]);
            }
            at = new net.minecraft.world.phys.Vec3(v[0], v[1], v[2]);
        }
        e.m_20258_(nbt == null ? new CompoundTag() : TagParser.m_129359_(nbt));
        e.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, e.m_146908_(), e.m_146909_());
        // As in the game, a mob summoned with NBT keeps it and skips the spawn initialisation.
        if (nbt == null && e instanceof net.minecraft.world.entity.Mob mob) {
            mob.m_6518_(level, level.m_6436_(e.m_20183_()), net.minecraft.world.entity.MobSpawnType.COMMAND, null, null);
        }
        if (!level.m_7967_(e)) throw new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity")).create();
        Entity shown = e;
        src.m_288197_(() -> Component.m_237113_("Summoned new " + shown.m_7755_().getString()), true);
        return 1;
    }

    /** Two numbers, x and z, as "x z". */
    private static String readColumn(StringReader r) throws CommandSyntaxException {
        // Only plain integers are read here; the game's column argument also takes ~ relative
        // values.
        int x = r.readInt();
        r.expect(' ');
        int z = r.readInt();
        return x + " " + z;
    }

    private static ResourceLocation id(String spec) throws CommandSyntaxException {
        int cut = spec.length();
        for (char c : new char[]{'[', '{'}) if (spec.indexOf(c) >= 0) cut = Math.min(cut, spec.indexOf(c));
        ResourceLocation id = ResourceLocation.m_135820_(spec.substring(0, cut));
        if (id == null) throw UNKNOWN.create();
        return id;
    }

    private static CompoundTag nbt(String spec) throws CommandSyntaxException {
        int i = spec.indexOf('{');
        return i < 0 ? null : TagParser.m_129359_(spec.substring(i));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int setblock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");
        String spec = c.getArgument("block", String.class);
        BlockState state = state(spec);
        ServerLevel level = c.getSource().m_81372_();
        if (!level.m_7731_(pos, state, 3)) {
            c.getSource().m_81352_(Component.m_237113_("Could not set the block"));
            return 0;
        }
        CompoundTag tag = nbt(spec);
        BlockEntity be = level.m_7702_(pos);
        if (tag != null && be != null) be.m_142466_(tag);
        c.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }

    /** The block of the spec with the properties it lists in [k=v,...]. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(String spec) throws CommandSyntaxException {
        Block block = BuiltInRegistries.f_256975_.m_6612_(id(spec)).orElse(null);
        if (block == null) throw UNKNOWN.create();
        BlockState state = block.m_49966_();
        int open = spec.indexOf('['), close = spec.indexOf(']');
        if (open >= 0 && close > open) {
            for (String kv : spec.substring(open + 1, close).split(",")) {
                String[] p = kv.split("=", 2);
                Property prop = block.m_49965_().m_61081_(p[0].trim());
                if (prop == null || p.length < 2 || prop.m_6215_(p[1].trim()).isEmpty()) throw UNKNOWN.create();
                state = state.m_61124_(prop, (Comparable) prop.m_6215_(p[1].trim()).get());
            }
        }
        return state;
    }

    /** /execute if block: the block there is the spec's block, with the properties the spec lists. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int ifBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");
        String spec = c.getArgument("block", String.class);
        BlockState want = state(spec), have = c.getSource().m_81372_().m_8055_(pos);
        boolean pass = have.m_60734_() == want.m_60734_();
        int open = spec.indexOf('[');
        // Here only the block and its listed properties are compared, and NBT in braces is
        // ignored. The game's block predicate also tests that NBT against the block entity, and it
        // accepts #tags, which fail here as Unknown id.
        if (pass && open >= 0) {
            for (String kv : spec.substring(open + 1, spec.indexOf(']')).split(",")) {
                Property prop = want.m_60734_().m_49965_().m_61081_(kv.split("=", 2)[0].trim());
                pass &= have.m_61143_(prop).equals(want.m_61143_(prop));
            }
        }
        if (!pass) throw new SimpleCommandExceptionType(new LiteralMessage("Test failed")).create();
        c.getSource().m_288197_(() -> Component.m_237113_("Test passed"), false);
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer player = player(c.getSource(), c.getArgument("targets", String.class));
        String spec = c.getArgument("item", String.class);
        Item item = BuiltInRegistries.f_257033_.m_6612_(id(spec)).orElse(null);
        if (item == null) throw UNKNOWN.create();
        ItemStack stack = new ItemStack(item, count);
        stack.m_41751_(nbt(spec));
        ItemStack shown = stack.m_41777_();
        if (!player.m_36356_(stack)) {
            // The dropped remainder only loses its pickup delay here. The game also reserves it
            // for the receiving player to pick up.
            ItemEntity dropped = player.m_36176_(stack, false);
            if (dropped != null) dropped.m_32061_();
        }
        c.getSource().m_288197_(() -> Component.m_237113_("Gave " + count + " [" + shown.m_41786_().getString() + "] to "
                + player.m_7755_().getString()), true);
        return 1;
    }

    private static ServerPlayer player(CommandSourceStack src, String who) throws CommandSyntaxException {
        // @p is the source's own player here, where the game picks the player nearest the source
        // position. Other selectors, such as @a, are not understood and fail as No entity was
        // found.
        if (who.equals("@s") || who.equals("@p")) return src.m_81375_();
        for (ServerPlayer p : src.m_81377_().players()) if (p.m_7755_().getString().equals(who)) return p;
        throw NO_ENTITY.create();
    }

    private static int dataBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockPos pos = BlockPosArgument.m_118242_(c, "pos");
        BlockEntity be = c.getSource().m_81372_().m_7702_(pos);
        if (be == null) throw NO_BLOCK_ENTITY.create();
        CompoundTag tag = be.m_187480_();
        c.getSource().m_288197_(() -> Component.m_237113_(pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()
                + " has the following block data: " + tag), false);
        return 1;
    }

    /** @s, @p, a player's name, or @e[type=ns:id] (the nearest entity of that type). */
    private static int dataEntity(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String who = c.getArgument("target", String.class);
        CommandSourceStack src = c.getSource();
        Entity target = null;
        // The nearest live entity of the type is picked here. The game's single-entity argument
        // rejects @e[type=...] without limit=1, because it may match more than one entity.
        if (who.startsWith("@e[type=")) {
            ResourceLocation type = id(who.substring(8, who.indexOf(']') < 0 ? who.length() : who.indexOf(']')));
            double best = Double.MAX_VALUE;
            for (Entity e : src.m_81372_().entities()) {
                double d = e.m_20275_(src.m_81371_().f_82479_, src.m_81371_().f_82480_, src.m_81371_().f_82481_);
                if (!e.m_213877_() && type.equals(BuiltInRegistries.f_256780_.m_7981_(e.m_6095_())) && d < best) {
                    best = d;
                    target = e;
                }
            }
        } else {
            target = player(src, who);
        }
        if (target == null) throw NO_ENTITY.create();
        Entity shown = target;
        CompoundTag tag = target.m_20240_(new CompoundTag());
        src.m_288197_(() -> Component.m_237113_(shown.m_7755_().getString() + " has the following entity data: " + tag), false);
        return 1;
    }

    private static int forceload(CommandContext<CommandSourceStack> c, String to) {
        Function<String, int[]> chunk = s -> {
            String[] p = s.split(" ");
            return new int[]{Math.floorDiv(Integer.parseInt(p[0]), 16), Math.floorDiv(Integer.parseInt(p[1]), 16)};
        };
        int[] a = chunk.apply(c.getArgument("from", String.class)), b = chunk.apply(to);
        int n = 0;
        // There is no cap on the area here; the game refuses to force-load more than 256 chunks in
        // one call.
        for (int x = Math.min(a[0], b[0]); x <= Math.max(a[0], b[0]); x++) {
            for (int z = Math.min(a[1], b[1]); z <= Math.max(a[1], b[1]); z++) {
                if (c.getSource().m_81372_().m_8602_(x, z, true)) n++;
            }
        }
        int added = n;
        c.getSource().m_288197_(() -> Component.m_237113_("Marked " + added + " chunk(s) to be force loaded"), true);
        return added;
    }
}
