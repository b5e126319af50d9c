package com.prirevo.exthaum.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.aura.AuraConfig;
import com.prirevo.exthaum.aura.AuraLevelData;
import com.prirevo.exthaum.item.CrystalEssenceItem;
import com.prirevo.exthaum.research.PlayerKnowledge;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Taking the result: the research refusal, the vis refusal, and what a take consumes. */
class ArcaneWorkbenchMenuTest {

    static final Item CRYSTAL = new CrystalEssenceItem(new Item.Properties());
    static final String RECIPE = "{\"type\":\"exthaum:arcane_shaped\",\"research\":\"FIRSTSTEPS\",\"vis\":20,"
            + "\"pattern\":[\" G \",\"GPG\",\" G \"],\"key\":{\"G\":{\"item\":\"minecraft:gold_ingot\"},"
            + "\"P\":{\"item\":\"minecraft:glass_pane\"}},\"crystals\":{\"aer\":1,\"ordo\":2},"
            + "\"result\":{\"item\":\"minecraft:stick\"}}";
    static final BlockPos AT = new BlockPos(8, 64, 8);

    @TempDir Path dir;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;
    ArcaneWorkbenchMenu menu;

    @BeforeEach
    void setUp() {
        CraftingBoot.boot();
        server = new MinecraftServer(dir, 1L);
        ServerLifecycleHooks.setCurrentServer(server);
        level = server.m_129783_();
        new AuraConfig().reload(f -> Map.of(new ResourceLocation("exthaum", "aura"), "{\"enabled\":true}"));
        server.m_129894_().reload(f -> f.equals("recipes") ? Map.of(new ResourceLocation("exthaumtest", "stick"), RECIPE) : Map.of());
        player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Tester"));
        player.m_6034_(8.5, 65, 8.5);
        level.m_7731_(AT, ThaumCraftingRegistry.ARCANE_WORKBENCH.get().m_49966_(), 3);
        ArcaneWorkbenchBlockEntity bench = (ArcaneWorkbenchBlockEntity) level.m_7702_(AT);
        menu = new ArcaneWorkbenchMenu(1, player.m_150109_(), bench);
        for (int i : new int[]{2, 4, 6, 8}) menu.m_38853_(i).m_5852_(new ItemStack(Items.f_42417_, 2));
        menu.m_38853_(5).m_5852_(new ItemStack(Items.f_42027_, 2));
        menu.m_38853_(10).m_5852_(CrystalEssenceItem.make(CRYSTAL, Aspects.AIR, 3));
        menu.m_38853_(11).m_5852_(CrystalEssenceItem.make(CRYSTAL, Aspects.ORDER, 3));
    }

    @AfterEach
    void reset() {
        new AuraConfig().reload(f -> Map.of());
        BuiltInRegistries.f_256975_.setTags(Map.of());
        ServerLifecycleHooks.setCurrentServer(null);
    }

    AuraLevelData.Entry chunk(int cx, int cz, float vis) {
        level.m_8602_(cx, cz, true);
        AuraLevelData.Entry e = AuraLevelData.get(level).ensure(level, new ChunkPos(cx, cz), AuraConfig.get());
        e.base = 100f;
        e.vis = vis;
        return e;
    }

    ItemStack take() {
        menu.m_150399_(ArcaneWorkbenchMenu.RESULT_SLOT, 0, ClickType.PICKUP, player);
        return menu.m_142621_();
    }

    void assertNothingSpent(AuraLevelData.Entry e, float vis) {
        assertTrue(take().m_41619_());
        assertEquals(vis, e.vis, 1e-4);
        assertEquals(2, menu.m_38853_(5).m_7993_().m_41613_());
        assertEquals(3, menu.m_38853_(11).m_7993_().m_41613_());
    }

    @Test
    void withoutTheResearchTheResultShowsButCannotBeTaken() {
        AuraLevelData.Entry e = chunk(0, 0, 50f);
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(Items.f_42398_));
        assertNothingSpent(e, 50f);
    }

    @Test
    void withTooLittleVisTheTakeIsRefused() {
        PlayerKnowledge.of(player).setComplete("FIRSTSTEPS");
        assertNothingSpent(chunk(0, 0, 19f), 19f);
    }

    @Test
    void aTakePaysTheVisAndConsumesTheGridAndTheCrystals() {
        PlayerKnowledge.of(player).setComplete("FIRSTSTEPS");
        AuraLevelData.Entry e = chunk(0, 0, 50f);
        assertTrue(take().m_150930_(Items.f_42398_));
        assertEquals(30f, e.vis, 1e-4);
        assertEquals(1, menu.m_38853_(2).m_7993_().m_41613_());
        assertEquals(1, menu.m_38853_(5).m_7993_().m_41613_());
        assertEquals(2, menu.m_38853_(10).m_7993_().m_41613_());
        assertEquals(1, menu.m_38853_(11).m_7993_().m_41613_());
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_()); // one ordo left of the two needed
    }

    @Test
    void aChargedBenchPaysFromTheChunksAroundIt() {
        PlayerKnowledge.of(player).setComplete("FIRSTSTEPS");
        BuiltInRegistries.f_256975_.setTags(Map.of(new ResourceLocation("exthaum", "workbench_charger"),
                Set.of(new ResourceLocation("minecraft", "glass"))));
        level.m_7731_(AT.m_7494_(), Blocks.f_50058_.m_49966_(), 3);
        AuraLevelData.Entry own = chunk(0, 0, 5f);
        AuraLevelData.Entry east = chunk(1, 0, 30f);
        assertTrue(take().m_150930_(Items.f_42398_));
        assertEquals(15f, own.vis + east.vis, 1e-4);
    }
}
