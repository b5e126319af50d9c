// Plain stand-in of net.minecraft.client.main.Main (the game's start), written from what the mod needs of its host.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.VanillaCommands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The stand-in game: loads the mods found on the class path, starts a flat world with one op
 * player, "Dev", and reads console lines until /stop or the end of input.
 */
public final class Main {
    /**
     * The seed is fixed, so every new world here is the same, while the game picks a random seed
     * for a new world unless one is given.
     */
    public static final long SEED = 20261212L;

    private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private MinecraftServer server;
    private ServerPlayer player;
    private boolean stopped;

    public static void main(String[] args) throws IOException {
        Main game = new Main();
        game.start();
        game.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player() { return player; }

    public boolean stopped() { return stopped; }

    /** Loads the mods, posts their lifecycle events, and starts the server with the player logged in. */
    public void start() throws IOException {
        Items.f_41852_.getClass();
        net.minecraft.world.level.levelgen.feature.Feature.ORE.getClass();
        ItemEntity.TYPE.getClass();
        loadMods();
        postToMods(null);
        startServer();
    }

    // --- 1. mods --------------------------------------------------------------------------------
    private void loadMods() throws IOException {
        Enumeration<URL> tomls = Main.class.getClassLoader().getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            String text;
            try (InputStream in = url.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"").matcher(text);
            Path root;
            try {
                root = Paths.get(url.toURI()).getParent().getParent();
            } catch (URISyntaxException | IllegalArgumentException e) {
                throw new IOException("Cannot read mod root " + url, e);
            }
            List<Class<?>> classes = classesUnder(root);
            while (m.find()) loadMod(m.group(1), classes);
        }
        if (modBuses.isEmpty()) System.out.println("[Main] no mod found: starting with no mod");
    }

    private static List<Class<?>> classesUnder(Path root) throws IOException {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(p).toString().replace('\\', '/');
                if (!rel.endsWith(".class") || rel.contains("-")) continue;
                String name = rel.substring(0, rel.length() - 6).replace('/', '.');
                try {
                    out.add(Class.forName(name, false, Main.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // not a loadable class of this mod
                }
            }
        }
        return out;
    }

    private void loadMod(String modId, List<Class<?>> classes) {
        IEventBus modBus = BusBuilder.builder().build();
        modBuses.put(modId, modBus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        ModLoadingContext.get().setActiveNamespace(modId);
        boolean constructed = false;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            try {
                c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + modId, e instanceof java.lang.reflect.InvocationTargetException ite ? ite.getCause() : e);
            }
            constructed = true;
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(modId) || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        System.out.println("[Main] mod " + modId + (constructed ? " constructed" : ": no @Mod class compiled in this build"));
    }

    // --- 2. mod-bus events in Forge's order -----------------------------------------------------
    private void postToMods(Event ignored) {
        for (MappedRegistry<?> reg : List.<MappedRegistry<?>>of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_,
                BuiltInRegistries.f_256780_, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.FEATURE,
                BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.SOUND_EVENT,
                BuiltInRegistries.RECIPE_TYPE, BuiltInRegistries.RECIPE_SERIALIZER, BuiltInRegistries.f_256876_,
                BuiltInRegistries.MENU)) {
            postModBus(() -> new RegisterEvent(reg.m_123023_(), reg));
        }
        postModBus(() -> new net.minecraftforge.event.entity.EntityAttributeCreationEvent(
                net.minecraft.world.entity.ai.attributes.DefaultAttributes.SUPPLIERS));
        // Common and client setup run for one mod after another on this thread, while Forge
        // dispatches these setup events to mods in parallel.
        postModBus(FMLCommonSetupEvent::new);
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        postModBus(() -> new net.minecraftforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions(mc.models()));
        postModBus(() -> new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers(mc.m_91290_(), mc.m_167982_()));
        postModBus(() -> new net.minecraftforge.client.event.RegisterParticleProvidersEvent(mc.f_91061_));
        postModBus(FMLClientSetupEvent::new);
        mc.bakeRenderers();
    }

    private void postModBus(java.util.function.Supplier<Event> event) {
        for (Map.Entry<String, IEventBus> e : modBuses.entrySet()) {
            ModLoadingContext.get().setActiveNamespace(e.getKey());
            e.getValue().post(event.get());
        }
    }

    // --- 3. the integrated server ----------------------------------------------------------------
    private void startServer() throws IOException {
        Path worldDir = FMLPaths.GAMEDIR.get().resolve("world");
        server = new MinecraftServer(worldDir, SEED);
        ServerLifecycleHooks.setCurrentServer(server);
        reload();
        loadBiomeModifiers();
        VanillaCommands.register(server.m_129892_().m_82094_());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        ServerLevel level = server.m_129783_();
        player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
        // Dev starts at 0.5 64 0.5 unless saved player data gives another position, while the game
        // places a new player at the world spawn.
        player.m_6034_(0.5, 64.0, 0.5);
        Path saved = worldDir.resolve("playerdata").resolve("Dev.dat");
        if (Files.exists(saved)) player.m_20258_(NbtIo.m_128937_(saved.toFile()));
        level.m_6907_().add(player);
        level.m_7967_(player);
        joinClient(level);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("[Main] Dev joined the game at 0.5 64 0.5");
    }

    /** The client joins: its level shows the server's, its player stands where Dev stands. */
    private void joinClient(ServerLevel level) {
        // The client level is built directly from the server level, while the game's client builds
        // its level from network packets.
        net.minecraft.client.multiplayer.ClientLevel clientLevel = new net.minecraft.client.multiplayer.ClientLevel(level);
        net.minecraft.client.player.LocalPlayer local = new net.minecraft.client.player.LocalPlayer(clientLevel, player.m_36316_());
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        net.minecraft.client.Minecraft.m_91087_().setLevel(clientLevel, local);
    }

    /** The data pack: tags, loot tables, recipes, then each reload listener on data/<ns>/<folder>/*.json. */
    public void reload() {
        ResourceManager data = Main::listJson;
        loadTags(data, "tags/blocks", BuiltInRegistries.f_256975_);
        loadTags(data, "tags/items", BuiltInRegistries.f_257033_);
        loadTags(data, "tags/worldgen/biome", Level.BIOMES);
        loadDamageTypes(data);
        loadTags(data, "tags/damage_type", BuiltInRegistries.DAMAGE_TYPE);
        server.lootTables().clear();
        data.listJson("loot_tables").forEach((id, json) -> server.lootTables().put(id,
                new net.minecraft.world.level.storage.loot.LootTable(JsonParser.parseString(json).getAsJsonObject())));
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        reloadListeners.clear();
        reloadListeners.add(server.m_129894_());
        reloadListeners.addAll(event.getListeners());
        for (PreparableReloadListener l : reloadListeners) l.reload(data);
    }

    private static void loadTags(ResourceManager data, String folder, MappedRegistry<?> registry) {
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, String> e : data.listJson(folder).entrySet()) {
            List<String> values = new ArrayList<>();
            JsonArray arr = JsonParser.parseString(e.getValue()).getAsJsonObject().getAsJsonArray("values");
            // An object entry gives only its id and its required flag is not read, while the game
            // fails the tag when a required entry is missing.
            for (JsonElement v : arr) values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            raw.put(e.getKey(), values);
        }
        // The vanilla data pack's block and biome tags come first; the mod's add to them.
        Map<ResourceLocation, List<String>> vanilla = registry == BuiltInRegistries.f_256975_ ? net.minecraft.tags.BlockTags.VANILLA
                : registry == Level.BIOMES ? net.minecraft.tags.BiomeTags.VANILLA : Map.of();
        // Only block and biome tags get vanilla entries here, so vanilla item and damage type tags
        // are absent, unlike the game, whose vanilla data pack supplies them.
        vanilla.forEach((tag, ids) -> raw.computeIfAbsent(tag, t -> new ArrayList<>()).addAll(0, ids));
        Map<ResourceLocation, java.util.Set<ResourceLocation>> resolved = new LinkedHashMap<>();
        for (ResourceLocation tag : raw.keySet()) resolved.put(tag, resolveTag(tag, raw, new java.util.HashSet<>()));
        registry.setTags(resolved);
    }

    private static java.util.Set<ResourceLocation> resolveTag(ResourceLocation tag, Map<ResourceLocation, List<String>> raw,
                                                              java.util.Set<ResourceLocation> seen) {
        java.util.Set<ResourceLocation> out = new java.util.LinkedHashSet<>();
        if (!seen.add(tag)) return out;
        for (String v : raw.getOrDefault(tag, List.of())) {
            if (v.startsWith("#")) out.addAll(resolveTag(new ResourceLocation(v.substring(1)), raw, seen));
            else out.add(new ResourceLocation(v));
        }
        return out;
    }

    /** Every data/<ns>/<folder>/**.json on the class path, by id (ns:path without .json). */
    public static Map<ResourceLocation, String> listJson(String folder) {
        Map<ResourceLocation, String> out = new java.util.TreeMap<>();
        try {
            Enumeration<URL> roots = Main.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                // Only data folders on disk are read and a data folder inside a jar is skipped,
                // while the game also reads each mod jar's data.
                if (!"file".equals(url.getProtocol())) continue;
                Path dataDir = Paths.get(url.toURI());
                try (Stream<Path> namespaces = Files.list(dataDir)) {
                    for (Path ns : (Iterable<Path>) namespaces::iterator) {
                        Path dir = ns.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path f : (Iterable<Path>) files::iterator) {
                                String rel = dir.relativize(f).toString().replace('\\', '/');
                                if (!rel.endsWith(".json")) continue;
                                out.put(new ResourceLocation(ns.getFileName().toString(), rel.substring(0, rel.length() - 5)),
                                        Files.readString(f));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read data/" + folder, e);
        }
        return out;
    }

    // --- 4. the console --------------------------------------------------------------------------
    public void run(BufferedReader in) throws IOException {
        String line;
        while (!stopped && (line = in.readLine()) != null) handle(line.trim());
        if (!stopped) stop();
    }

    /** One console line. */
    public void handle(String line) throws IOException {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (line.equals("/stop")) { stop(); return; }
        if (line.startsWith("/")) { command(line.substring(1)); return; }
        String[] w = line.split("\\s+");
        if (w[0].equals("wait") && w.length == 2) {
            for (int i = Integer.parseInt(w[1]); i > 0; i--) tick();
            return;
        }
        if (w[0].equals("screenshot") && w.length <= 2) { screenshot(w.length == 2 ? w[1] : null); return; }
        if (w[0].equals("use") && (w.length == 1 || w.length == 4 || w.length == 5)) { use(w); return; }
        if (w[0].equals("look") && w.length == 4) { look(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])); return; }
        if (w[0].equals("hold") && w.length == 2) { player.m_150109_().f_35977_ = Integer.parseInt(w[1]); return; }
        if (w[0].equals("drop") && (w.length == 1 || w.length == 2 && w[1].equals("all"))) { drop(w.length == 2); return; }
        if (w[0].equals("sneak") && w.length == 2) { net.minecraft.client.Minecraft.m_91087_().f_91074_.m_20260_(w[1].equals("on")); player.m_20260_(w[1].equals("on")); return; }
        if (w[0].equals("walk") && w.length == 2) { player.f_20902_ = w[1].equals("on") ? 1.0F : 0.0F; return; }
        if (w[0].equals("sleep") && w.length == 1) { sleep(); return; }
        if (w[0].equals("click") && (w.length == 3 || w.length == 4)) { drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), 0, 0, w.length == 4 ? Integer.parseInt(w[3]) : 0); return; }
        if (w[0].equals("drag") && w.length == 5) { drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), 0); return; }
        if (w[0].equals("close") && w.length == 1) { close(); return; }
        if (w[0].equals("attack") && w.length == 1) { attack(); return; }
        if (w[0].equals("mine") && w.length == 4) { mine(new net.minecraft.core.BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]))); return; }
        System.out.println("[error] Unknown console line: " + line);
    }

    /** Right-click with the held item: at a block face (default up), else into the air, client side first. */
    private void use(String[] w) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        net.minecraft.world.item.ItemStack held = player.m_21205_();
        net.minecraft.world.InteractionResult result;
        if (w.length > 1) {
            Vec3 point = new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274446_(point);
            net.minecraft.core.Direction face = w.length == 5 ? net.minecraft.core.Direction.valueOf(w[4].toUpperCase(java.util.Locale.ROOT))
                    : net.minecraft.core.Direction.UP;
            // Whole coordinates click the middle of the face; a fractional one clicks that very point.
            Vec3 at = (w[1] + w[2] + w[3]).contains(".") ? point
                    : Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
            result = player.f_8941_.m_7179_(player, level, held, net.minecraft.world.InteractionHand.MAIN_HAND,
                    new net.minecraft.world.phys.BlockHitResult(at, face, pos, false));
        } else {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (mc.f_91074_ != null && !held.m_41619_()) {
                // The client's player holds what the server's holds, and uses it first.
                mc.f_91074_.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, held.m_41777_());
                held.m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, net.minecraft.world.InteractionHand.MAIN_HAND);
            }
            result = player.f_8941_.m_6261_(player, level, held, net.minecraft.world.InteractionHand.MAIN_HAND);
        }
        System.out.println("[Main] use " + held + " -> " + result);
    }

    /** Turns the player's eyes to the point. */
    private void look(double x, double y, double z) {
        double dx = x - player.m_20185_(), dy = y - player.m_20188_(), dz = z - player.m_20189_();
        player.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        player.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** The Q key: throws one of the held item, or the whole stack, from the eyes where the player looks. */
    private void drop(boolean all) {
        net.minecraft.world.entity.player.Inventory inv = player.m_150109_();
        net.minecraft.world.item.ItemStack thrown = inv.m_7407_(inv.f_35977_, all ? inv.m_36056_().m_41613_() : 1);
        System.out.println("[Main] Dev drops " + thrown);
        player.m_36176_(thrown, true);
    }

    /** Sleeps through the night: the morning comes, and the player wakes. */
    private void sleep() {
        ServerLevel level = (ServerLevel) player.m_9236_();
        level.setDayTime((level.m_46468_() / 24000L + 1) * 24000L);
        System.out.println("[Main] Dev slept through the night");
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerWakeUpEvent(player));
    }

    /** Mouse press (button 0 left, 1 right) at (x, y), moved by (dx, dy) while held, then released, on the open screen. */
    private void drag(int x, int y, int dx, int dy, int button) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc.f_91080_ == null) { System.out.println("[error] No screen is open"); return; }
        mc.f_91080_.m_6375_(x, y, button);
        if (dx != 0 || dy != 0) mc.f_91080_.m_7979_(x + dx, y + dy, button, dx, dy);
        if (mc.f_91080_ != null) mc.f_91080_.m_6348_(x + dx, y + dy, button);
        mc.mouseX = x + dx;
        mc.mouseY = y + dy;
    }

    /** Esc on the open screen. */
    private void close() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc.f_91080_ == null) { System.out.println("[error] No screen is open"); return; }
        mc.f_91080_.m_7379_();
    }

    /**
     * Writes the open screen, drawn now, to run/screenshots/<name>.png, and prints what the last
     * frame rendered: entities and block entities by renderer, vertices by render type, live particles.
     */
    private void screenshot(String name) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc.f_91080_ != null) {
            mc.renderScreen();
            Path out = FMLPaths.GAMEDIR.get().resolve("screenshots").resolve((name == null ? "screenshot" : name) + ".png");
            try {
                Files.createDirectories(out.getParent());
                // The file takes the given name or screenshot.png, while the game names each
                // screenshot by the time it was taken.
                javax.imageio.ImageIO.write(mc.lastScreenFrame, "png", out.toFile());
                System.out.println("[Main] screen " + mc.f_91080_.getClass().getSimpleName() + " written to " + out);
            } catch (IOException e) {
                System.out.println("[error] Cannot write " + out + ": " + e.getMessage());
            }
        }
        System.out.println(mc.f_91060_.describe());
    }

    /**
     * Forge's add_features biome modifiers (data/<ns>/forge/biome_modifier/*.json), read once as the
     * world loads: each puts its placed features (data/<ns>/worldgen/placed_feature) into the
     * generation settings of the biomes it names, a #tag or one id.
     */
    private static void loadBiomeModifiers() {
        Map<ResourceLocation, String> placed = listJson("worldgen/placed_feature");
        Map<ResourceLocation, net.minecraft.world.level.levelgen.placement.PlacedFeature> byId = new LinkedHashMap<>();
        for (net.minecraft.world.level.biome.Biome b : Level.BIOMES) b.features.clear();
        for (String text : listJson("forge/biome_modifier").values()) {
            com.google.gson.JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            // Only forge:add_features modifiers take effect here and their step field is not read,
            // while Forge has other modifier types too and places features in the named step.
            if (!o.get("type").getAsString().equals("forge:add_features")) continue;
            // The biomes field is read as one string, a #tag or an id, while Forge also accepts a
            // list of biome ids.
            String biomes = o.get("biomes").getAsString();
            List<net.minecraft.world.level.biome.Biome> into = new ArrayList<>();
            if (biomes.startsWith("#")) {
                Level.BIOMES.m_206058_(net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256952_,
                        new ResourceLocation(biomes.substring(1)))).forEach(h -> into.add(h.m_203334_()));
            } else {
                Level.BIOMES.m_6612_(new ResourceLocation(biomes)).ifPresent(into::add);
            }
            for (JsonElement f : o.getAsJsonArray("features")) {
                ResourceLocation id = new ResourceLocation(f.getAsString());
                if (!placed.containsKey(id)) throw new IllegalStateException("Unknown placed feature " + id);
                var feature = byId.computeIfAbsent(id, k -> new net.minecraft.world.level.levelgen.placement.PlacedFeature(
                        JsonParser.parseString(placed.get(k)).getAsJsonObject()));
                for (net.minecraft.world.level.biome.Biome b : into) b.features.add(feature);
            }
        }
    }

    /** The data pack's damage types, data/<ns>/damage_type/<id>.json, added to the damage type registry. */
    private static void loadDamageTypes(ResourceManager data) {
        for (Map.Entry<ResourceLocation, String> e : data.listJson("damage_type").entrySet()) {
            if (BuiltInRegistries.DAMAGE_TYPE.m_7804_(e.getKey())) continue;
            com.google.gson.JsonObject o = JsonParser.parseString(e.getValue()).getAsJsonObject();
            // Only message_id and exhaustion are read, while the game's damage type also has
            // scaling, effects and a death message type.
            BuiltInRegistries.DAMAGE_TYPE.register(e.getKey(), new net.minecraft.world.damagesource.DamageType(
                    o.get("message_id").getAsString(), o.get("exhaustion").getAsFloat()));
        }
    }

    /**
     * Left click: hits the nearest entity the crosshair is on within 3 blocks, before any block; on
     * a block instead, Forge's LeftClickBlock on the face the crosshair enters.
     */
    private void attack() {
        Vec3 eye = player.m_146892_(), look = player.m_20154_();
        net.minecraft.world.entity.Entity hit = null;
        net.minecraft.core.BlockPos last = net.minecraft.core.BlockPos.m_274446_(eye);
        for (double d = 0; d <= 3.0 && hit == null; d += 0.05) {
            Vec3 p = eye.m_82549_(look.m_82490_(d));
            net.minecraft.core.BlockPos at = net.minecraft.core.BlockPos.m_274446_(p);
            if (player.m_9236_().m_8055_(at).m_60734_().hasCollision() && !player.m_9236_().m_8055_(at).m_60795_()) {
                net.minecraft.core.Direction face = net.minecraft.core.Direction.m_122366_(last.m_123341_() - at.m_123341_(),
                        last.m_123342_() - at.m_123342_(), last.m_123343_() - at.m_123343_());
                MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerInteractEvent.LeftClickBlock(player, at, face));
                System.out.println("[Main] Dev left-clicks " + player.m_9236_().m_8055_(at) + " at "
                        + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_() + " on its " + face + " face");
                return;
            }
            last = at;
            for (net.minecraft.world.entity.Entity e : player.m_9236_().m_45933_(player, new net.minecraft.world.phys.AABB(
                    p.f_82479_, p.f_82480_, p.f_82481_, p.f_82479_, p.f_82480_, p.f_82481_).m_82400_(0.1))) {
                if (!e.m_213877_()) { hit = e; break; }
            }
        }
        if (hit == null) { System.out.println("[Main] Dev swings at nothing"); return; }
        player.m_5706_(hit);
        System.out.println("[Main] Dev attacks " + hit.m_7755_().getString()
                + (hit instanceof net.minecraft.world.entity.LivingEntity l ? " (" + l.m_21223_() + " health left)" : ""));
    }

    /** Breaks the block at pos as the player does (Forge's BreakEvent first, which may refuse), with its drops; unbreakable blocks stay. */
    private void mine(net.minecraft.core.BlockPos pos) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        net.minecraft.world.level.block.state.BlockState s = level.m_8055_(pos);
        if (s.m_60795_() || s.m_60800_(level, pos) < 0) {
            System.out.println("[Main] Dev cannot mine " + s + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
            return;
        }
        // The block breaks at once, while in the game a survival player's mining takes time set by
        // the block's hardness and the tool.
        boolean broken = player.f_8941_.m_9280_(pos);
        System.out.println("[Main] Dev mined " + s + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_()
                + (broken ? "" : level.m_8055_(pos) == s ? " (its break event refused: it stays)" : " (its break event took the break over)"));
    }

    /** As the player types it in chat: client commands first, else the server's. */
    public void command(String command) {
        CommandSourceStack source = new CommandSourceStack(server, (ServerLevel) player.m_9236_(), player.m_20182_(),
                new Vec2(player.m_146909_(), player.m_146908_()), 4, player);
        String root = command.split(" ", 2)[0];
        if (clientCommands.getRoot().getChild(root) != null) {
            try {
                clientCommands.execute(command, source);
            } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                source.m_81352_(net.minecraft.network.chat.Component.m_237113_(e.getMessage()));
            }
            return;
        }
        if (root.equals("reload")) {
            // The reload runs at once on this thread, while the game reloads data packs in the
            // background and applies them afterwards.
            reload();
            MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), null));
            System.out.println("Reloading!");
            return;
        }
        server.m_129892_().m_230957_(source, command);
    }

    /** One game tick: the server tick with its events, then the client tick. */
    public void tick() {
        // Server and client ticks run back to back on this thread, and only when tick is called,
        // while in the game the integrated server ticks on its own thread 20 times a second.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        for (ServerPlayer p : server.players()) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        server.tick();
        for (ServerLevel l : server.m_129785_()) {
            // Only the END phase of the level tick is posted here, while Forge posts both START
            // and END for each level.
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(net.minecraftforge.fml.LogicalSide.SERVER, TickEvent.Phase.END, l));
        }
        for (ServerPlayer p : server.players()) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        net.minecraft.client.Minecraft.m_91087_().tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        net.minecraft.client.Minecraft.m_91087_().render();
        net.minecraft.client.Minecraft.m_91087_().renderScreen();
    }

    /** Saves the levels' data and the player, then stops. */
    public void stop() throws IOException {
        for (ServerLevel l : server.m_129785_()) l.save();
        Path dir = server.worldDir().resolve("playerdata");
        Files.createDirectories(dir);
        // Only Dev's data is saved, under the name Dev.dat, while the game names each player's
        // file by UUID.
        NbtIo.m_128944_(player.m_20240_(new CompoundTag()), dir.resolve("Dev.dat").toFile());
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
        if (mc.f_91073_ != null) MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.LevelEvent.Unload(mc.f_91073_));
        mc.setLevel(null, null);
        for (ServerLevel l : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.LevelEvent.Unload(l));
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
        stopped = true;
        System.out.println("[Main] Stopping the server");
    }
}
