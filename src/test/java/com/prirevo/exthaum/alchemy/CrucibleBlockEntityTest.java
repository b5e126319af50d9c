package com.prirevo.exthaum.alchemy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.aura.AuraConfig;
import com.prirevo.exthaum.aura.AuraLevelData;
import com.prirevo.exthaum.crafting.CraftingBoot;
import com.prirevo.exthaum.data.AspectAssignments;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The crucible: dissolving what falls in, crafting on a catalyst, leaking, spilling and dumping as flux. */
class CrucibleBlockEntityTest {

    static final BlockPos AT = new BlockPos(8, 64, 8);

    @TempDir Path dir;
    ServerLevel level;
    CrucibleBlockEntity pot;
    AuraLevelData.Entry aura;

    static void dials(String json) {
        new AlchemyConfig().reload(f -> json == null ? Map.of() : Map.of(new ResourceLocation("exthaum", "alchemy"), json));
    }

    @BeforeEach
    void setUp() {
        CraftingBoot.boot();
        level = new MinecraftServer(dir, 1L).m_129783_();
        new AuraConfig().reload(f -> Map.of(new ResourceLocation("exthaum", "aura"), "{\"enabled\":true}"));
        level.m_8602_(0, 0, true);
        aura = AuraLevelData.get(level).ensure(level, new ChunkPos(0, 0), AuraConfig.get());
        aura.flux = 0f;
        new AspectAssignments().reload(f -> Map.of(new ResourceLocation("exthaumtest", "plants"),
                "{\"items\":{\"minecraft:poppy\":{\"herba\":2},\"minecraft:dirt\":{\"terra\":1}}}"));
        new CrucibleRecipes().reload(f -> Map.of(new ResourceLocation("exthaumtest", "grass"),
                "{\"research\":\"UNLOCKALCHEMY\",\"catalyst\":\"minecraft:dirt\",\"aspects\":{\"herba\":2},"
                        + "\"result\":{\"item\":\"minecraft:grass_block\"}}"));
        dials("{\"heat_working\":2,\"leak_interval_ticks\":1000,\"counter_initial\":0}");
        level.m_7731_(AT.m_7495_(), Blocks.f_49991_.m_49966_(), 3);
        level.m_7731_(AT, AlchemyRegistry.CRUCIBLE.get().m_49966_(), 3);
        pot = (CrucibleBlockEntity) level.m_7702_(AT);
    }

    @AfterEach
    void reset() {
        dials(null);
        new AuraConfig().reload(f -> Map.of());
        new AspectAssignments().reload(f -> Map.of());
        new CrucibleRecipes().reload(f -> Map.of());
    }

    ItemEntity drop(ItemStack stack) {
        ItemEntity e = new ItemEntity(level, AT.m_123341_() + 0.5, AT.m_123342_() + 1.5, AT.m_123343_() + 0.5, stack);
        level.m_7967_(e);
        return e;
    }

    void heat() {
        pot.fillWater();
        for (int i = 0; i < 2; i++) level.tick();
        assertTrue(pot.working());
    }

    @Test
    void aColdOrDryPotLeavesWhatFallsIn() {
        ItemEntity poppy = drop(new ItemStack(Blocks.f_50112_.m_5456_()));
        for (int i = 0; i < 15; i++) level.tick();
        assertTrue(pot.essentia().isEmpty());
        assertEquals(1, poppy.m_32055_().m_41613_());
    }

    @Test
    void aHotPotDissolvesAnItemThatFallsInIntoItsAspects() {
        heat();
        ItemEntity poppy = drop(new ItemStack(Blocks.f_50112_.m_5456_()));
        for (int i = 0; i < 10; i++) level.tick();
        assertEquals(2, pot.essentia().get(Aspects.PLANT));
        assertFalse(poppy.m_6084_());
    }

    @Test
    void aCatalystCraftsTheRecipeConsumingItsEssentiaAndWater() {
        heat();
        pot.essentia().add(Aspects.PLANT, 3);
        ItemEntity dirt = drop(new ItemStack(Blocks.f_50493_.m_5456_()));
        for (int i = 0; i < 10; i++) level.tick();
        assertEquals(1, pot.essentia().get(Aspects.PLANT));
        assertEquals(0, pot.essentia().get(Aspects.EARTH)); // crafted, not dissolved
        assertEquals(AlchemyConfig.get().waterCapacity - AlchemyConfig.get().waterPerCraft, pot.water());
        assertFalse(dirt.m_6084_());
        assertEquals(1, level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(AT).m_82400_(4)).stream()
                .filter(e -> e.m_32055_().m_150930_(Blocks.f_50440_.m_5456_())).count());
    }

    @Test
    void withoutTheCatalystsEssentiaTheCatalystDissolvesInstead() {
        heat();
        drop(new ItemStack(Blocks.f_50493_.m_5456_()));
        for (int i = 0; i < 10; i++) level.tick();
        assertEquals(1, pot.essentia().get(Aspects.EARTH));
    }

    @Test
    void eachLeakIntervalOneUnitLeaksAsFlux() {
        pot.essentia().add(Aspects.PLANT, 2).add(Aspects.FLUX, 1);
        dials("{\"leak_interval_ticks\":3,\"spill_flux_per_unit\":0.5,\"spill_flux_per_flux_unit\":0.5}");
        for (int i = 0; i < 3; i++) level.tick();
        assertEquals(2, pot.essentia().visSize());
        assertEquals(0.5f, aura.flux, 1e-4);
    }

    @Test
    void essentiaBeyondCapacitySpillsAsFlux() {
        dials("{\"heat_working\":2,\"max_essentia\":1,\"spill_flux_per_unit\":0.25}");
        heat();
        drop(new ItemStack(Blocks.f_50112_.m_5456_()));
        for (int i = 0; i < 10; i++) level.tick();
        assertEquals(1, pot.essentia().visSize());
        assertEquals(0.25f, aura.flux, 1e-4);
    }

    @Test
    void dumpingEmptiesThePotIntoFlux() {
        pot.essentia().add(Aspects.PLANT, 2).add(Aspects.EARTH, 2);
        pot.dump();
        assertTrue(pot.essentia().isEmpty());
        assertEquals(4 * 0.25f + 2 * 0.75f, aura.flux, 1e-4);
    }

    @Test
    void withTheFluxRulesOffNothingReachesTheAura() {
        dials("{\"enabled\":false}");
        pot.essentia().add(Aspects.PLANT, 2);
        pot.dump();
        assertEquals(0f, aura.flux, 1e-4);
    }
}
