// Plain stand-in of net.minecraft.server.MinecraftServer, written from the mod's calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The integrated server: its levels, players, commands, recipes and loot tables, and its tick count. */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final Commands commands = new Commands();
    private final RecipeManager recipes = new RecipeManager();
    private final java.util.Map<net.minecraft.resources.ResourceLocation, net.minecraft.world.level.storage.loot.LootTable> lootTables = new java.util.HashMap<>();
    private final Path worldDir;
    private int tickCount;

    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir;
        // Only the overworld exists here; the game also has the Nether and the End.
        levels.add(new ServerLevel(this, Level.f_46428_, seed, worldDir.resolve("data")));
    }

    public Path worldDir() { return worldDir; }

    public Iterable<ServerLevel> m_129785_() { return levels; }

    public ServerLevel m_129783_() { return levels.get(0); }

    public RecipeManager m_129894_() { return recipes; }

    public Commands m_129892_() { return commands; }

    /** The data pack's loot tables by id (getLootData), read at each reload. */
    public java.util.Map<net.minecraft.resources.ResourceLocation, net.minecraft.world.level.storage.loot.LootTable> lootTables() { return lootTables; }

    /**
     * This makes a new object on each call; the game returns one shared player list.
     */
    public net.minecraft.server.players.PlayerList m_6846_() { return new net.minecraft.server.players.PlayerList(this); }

    public int m_129921_() { return tickCount; }

    /** isPvpAllowed */
    public boolean m_129799_() { return true; }

    public RegistryAccess.Frozen m_206579_() { return RegistryAccess.EMPTY; }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerLevel l : levels) out.addAll(l.m_6907_());
        return out;
    }

    public void tick() {
        tickCount++;
        for (ServerLevel l : levels) l.tick();
    }
}
