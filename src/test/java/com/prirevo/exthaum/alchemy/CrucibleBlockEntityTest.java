/*
 * Exercises crucible edge cases against a game shared by the whole test JVM. Each test places a
 * fresh crucible over lava at AT in the overworld, zeroes the flux of chunk 0,0 and loads alchemy
 * dials as JSON. It then drops items or adds essentia and ticks the level directly. Afterwards the
 * dials are cleared and nearby item entities removed, so no test sees another's leftovers.
 */
package com.prirevo.exthaum.alchemy;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.aura.AuraConfig;
import com.prirevo.exthaum.aura.AuraLevelData;
import com.prirevo.exthaum.research.PlayerKnowledge;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The crucible's branches the job test does not walk: cold pot, catalyst without its essentia, spill, flux rules off. */
class CrucibleBlockEntityTest {

    static final BlockPos AT = new BlockPos(8, 64, 8);

    ServerLevel level;
    CrucibleBlockEntity pot;
    AuraLevelData.Entry aura;

    /**
     * A null argument makes the reload find no files, which reset relies on to clear the dials;
     * otherwise the JSON is served under the id exthaum:alchemy.
     */
    static void dials(String json) {
        new AlchemyConfig().reload(f -> json == null ? Map.of() : Map.of(new ResourceLocation("exthaum", "alchemy"), json));
    }

    @BeforeEach
    void setUp() {
        level = game().server().m_129783_();
        aura = AuraLevelData.get(level).ensure(level, new ChunkPos(0, 0), AuraConfig.get());
        aura.flux = 0f;
        dials("{\"heat_working\":2,\"leak_interval_ticks\":1000,\"counter_initial\":0}");
        // Setting air first makes each test place a new crucible with a fresh block entity rather
        // than reuse the last one. The lava one block below is the heat source.
        run("/setblock 8 63 8 minecraft:lava", "/setblock 8 64 8 minecraft:air", "/setblock 8 64 8 exthaum:thaum_crucible");
        pot = (CrucibleBlockEntity) level.m_7702_(AT);
    }

    @AfterEach
    void reset() {
        dials(null);
        level.m_6443_(ItemEntity.class, new net.minecraft.world.phys.AABB(AT).m_82400_(4), e -> true).forEach(ItemEntity::m_146870_);
    }

    ItemEntity drop(ItemStack stack) {
        ItemEntity e = new ItemEntity(level, AT.m_123341_() + 0.5, AT.m_123342_() + 1.5, AT.m_123343_() + 0.5, stack);
        level.m_7967_(e);
        return e;
    }

    /**
     * With heat_working at 2, water plus two ticks must reach the working state; the assertion
     * stops the test early if heating behaves otherwise.
     */
    void heat() {
        pot.fillWater();
        for (int i = 0; i < 2; i++) level.tick();
        assertTrue(pot.working());
    }

    @Test
    void aColdOrDryPotLeavesWhatFallsIn() {
        ItemEntity log = drop(new ItemStack(Blocks.f_49999_.m_5456_()));
        for (int i = 0; i < 15; i++) level.tick();
        assertTrue(pot.essentia().isEmpty());
        assertEquals(1, log.m_32055_().m_41613_());
    }

    @Test
    void withoutTheCatalystsEssentiaTheCatalystDissolvesInstead() {
        heat();
        // thrown by a player who knows the recipe's research, so only the missing essentia refuses it
        PlayerKnowledge.of(game().player()).setComplete("UNLOCKALCHEMY");
        drop(new ItemStack(Blocks.f_50493_.m_5456_())).m_32052_(game().player().m_20148_());
        for (int i = 0; i < 10; i++) level.tick();
        // Five earth in the pot shows the dirt dissolved as an ordinary ingredient instead of
        // acting as the catalyst.
        assertEquals(5, pot.essentia().get(Aspects.EARTH));
    }

    @Test
    void aRecipeNamingAnUnknownCatalystOrResultIsSkipped() {
        String r = "{\"research\":\"UNLOCKALCHEMY\",\"catalyst\":\"%s\",\"aspects\":{\"herba\":1},\"result\":{\"item\":\"%s\"}}";
        new CrucibleRecipes().reload(f -> Map.of(
                new ResourceLocation("exthaum", "grass_block"), String.format(r, "minecraft:dirt", "minecraft:grass_block"),
                new ResourceLocation("exthaum", "a"), String.format(r, "minecraft:dirtt", "minecraft:grass_block"),
                new ResourceLocation("exthaum", "b"), String.format(r, "minecraft:dirt", "minecraft:grass_blok")));
        // Only the first recipe names real items; the two with misspelled catalyst or result ids
        // are skipped, leaving one.
        assertEquals(1, CrucibleRecipes.all().size());
    }

    @Test
    void essentiaBeyondCapacitySpillsAsFlux() {
        dials("{\"heat_working\":2,\"max_essentia\":1,\"spill_flux_per_unit\":0.25}");
        heat();
        drop(new ItemStack(Blocks.f_49999_.m_5456_()));
        for (int i = 0; i < 10; i++) level.tick();
        // With max_essentia 1 the log keeps one unit; the other three spill, each adding 0.25
        // flux, so the chunk holds 3 × 0.25 = 0.75.
        assertEquals(1, pot.essentia().visSize());
        assertEquals(3 * 0.25f, aura.flux, 1e-4);
    }

    @Test
    void withTheFluxRulesOffNothingReachesTheAura() {
        dials("{\"enabled\":false}");
        pot.essentia().add(Aspects.PLANT, 2);
        pot.dump();
        // With the rules disabled, dumping two plant units leaves the chunk's flux at the zero set
        // in setUp.
        assertEquals(0f, aura.flux, 1e-4);
    }
}
