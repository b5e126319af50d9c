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
                BuiltInRegistries.RECIPE_TYPE, BuiltInRegistries.RECIPE_SERIALIZER, BuiltInRegistries.f_256876_)) {
            postModBus(() -> new RegisterEvent(reg.m_123023_(), reg));
        }
        postModBus(FMLCommonSetupEvent::new);
        postModBus(FMLClientSetupEvent::new);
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
        VanillaCommands.register(server.m_129892_().m_82094_());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        ServerLevel level = server.m_129783_();
        player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
        player.m_6034_(0.5, 64.0, 0.5);
        Path saved = worldDir.resolve("playerdata").resolve("Dev.dat");
        if (Files.exists(saved)) player.m_20258_(NbtIo.m_128937_(saved.toFile()));
        level.m_6907_().add(player);
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("[Main] Dev joined the game at 0.5 64 0.5");
    }

    /** The data pack: tags, recipes, then each reload listener on data/<ns>/<folder>/*.json. */
    public void reload() {
        ResourceManager data = Main::listJson;
        loadTags(data, "tags/blocks", BuiltInRegistries.f_256975_);
        loadTags(data, "tags/items", BuiltInRegistries.f_257033_);
        loadTags(data, "tags/worldgen/biome", Level.BIOMES);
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
            for (JsonElement v : arr) values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            raw.put(e.getKey(), values);
        }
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
        System.out.println("[error] Unknown console line: " + line);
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
        if (root.equals("reload")) { reload(); System.out.println("Reloading!"); return; }
        server.m_129892_().m_230957_(source, command);
    }

    /** One game tick: the server tick with its events, then the client tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        for (ServerPlayer p : server.players()) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        server.tick();
        for (ServerLevel l : server.m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(net.minecraftforge.fml.LogicalSide.SERVER, TickEvent.Phase.END, l));
        }
        for (ServerPlayer p : server.players()) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Saves the levels' data and the player, then stops. */
    public void stop() throws IOException {
        for (ServerLevel l : server.m_129785_()) l.save();
        Path dir = server.worldDir().resolve("playerdata");
        Files.createDirectories(dir);
        NbtIo.m_128944_(player.m_20240_(new CompoundTag()), dir.resolve("Dev.dat").toFile());
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
        stopped = true;
        System.out.println("[Main] Stopping the server");
    }
}
