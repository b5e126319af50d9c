package com.prirevo.exthaum.research;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.prirevo.exthaum.data.AspectAssignments;
import com.prirevo.exthaum.item.ThaumItems;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;

/** Registers the mod's items and loads the shipped research and aspect data once per JVM; hands out fresh players. */
public final class ResearchBoot {
    private static ServerLevel level;

    private ResearchBoot() {}

    public static synchronized ServerLevel level() {
        if (level != null) return level;
        Items.f_41852_.getClass();
        IEventBus bus = BusBuilder.builder().build();
        ThaumItems.register(bus);
        for (MappedRegistry<?> reg : List.<MappedRegistry<?>>of(BuiltInRegistries.f_257033_)) {
            bus.post(new RegisterEvent(reg.m_123023_(), reg));
        }
        new AspectAssignments().reload(Main::listJson);
        shipped();
        level = new MinecraftServer(Path.of("target", "research-test-world"), 1L).m_129783_();
        return level;
    }

    /** The shipped catalogue and rules, as the start loads them. */
    public static void shipped() {
        new ResearchLoader().reload(Main::listJson);
    }

    /** Loads a catalogue from JSON texts by file path (e.g. "rules", "entries/x"). */
    public static void catalogue(String... pathsAndJson) {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        for (int i = 0; i < pathsAndJson.length; i += 2) {
            files.put(new ResourceLocation("exthaum", pathsAndJson[i]), JsonParser.parseString(pathsAndJson[i + 1]));
        }
        new ResearchLoader().m_5787_(files, null, null);
    }

    public static ServerPlayer player() {
        return new ServerPlayer(level().m_7654_(), level(), new GameProfile(UUID.randomUUID(), "Tester"));
    }
}
