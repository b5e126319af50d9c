/*
 * Drives the golemancy features through console lines typed into one shared running game:
 * commands, holding a slot, using an item on a block face, mining, and waiting ticks. run returns
 * the text these lines print. The helpers fetch the level, give and use an item, test a block for
 * air, and find the single mob of a type near a spot. The game and its world outlive each test, so
 * each test works at its own x and leaves its blocks, seals and golems there. Tests then read
 * blocks, entities, open tasks and saved seal data to check the outcome.
 */
package com.prirevo.exthaum.golemancy;

import static com.prirevo.exthaum.TestGame.game;
import static com.prirevo.exthaum.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.golemancy.seals.SealKeys;
import com.prirevo.exthaum.golemancy.seals.SealPos;
import com.prirevo.exthaum.golemancy.seals.SealsLevelData;
import com.prirevo.exthaum.golemancy.seals.Task;
import com.prirevo.exthaum.golemancy.seals.TaskStore;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The golemancy jobs, typed at the stand-in game's console. Each test works its own stretch of the world. */
class GolemancyJobsTest {
    /** IRON / CLAWS arms / FIGHTER addon. */
    static final long FIGHTER = 72059793094737920L;
    /** WOOD / BREAKERS arms. */
    static final long BREAKER = 3298534883328L;
    /** CLAY / SMART head, rank 2. */
    static final long SMART = 144396663052697600L;
    /** WOOD / SCOUT head. */
    static final long SCOUT = 3L << 48;

    static ServerLevel level() {
        // Cast to ServerLevel for the block, entity and task queries below.
        return (ServerLevel) game().player().m_9236_();
    }

    /** Empties the player's inventory, gives the item and uses it as the line says. */
    static String use(String item, String line) {
        // Clearing first makes the given item land in slot 0, the slot that "hold 0" selects.
        game().player().m_150109_().m_6211_();
        return run("/give Dev " + item, "hold 0", line);
    }

    static boolean air(int x, int y, int z) {
        return level().m_8055_(new BlockPos(x, y, z)).m_60795_();
    }

    static <T extends LivingEntity> T only(Class<T> type, int x, int z) {
        // The box reaches 20 blocks each way in x and z and spans y 60 to 70, around the ground at
        // y 63. Placements that are searched sit at least 40 blocks apart in x, as 200 and 240 do,
        // so a box never takes in another placement's golem.
        List<T> found = level().m_45976_(type, new AABB(x - 20, 60, z - 20, x + 20, 70, z + 20));
        // Zero or several matches both fail, so a stray mob is caught instead of being returned by
        // chance.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The open task for the block at (x, 64, 1). */
    static Optional<Task> taskAt(int x) {
        // The task tests put their target block at y 64, z 1, so x alone tells them apart.
        return TaskStore.tasks(level()).stream().filter(t -> t.getPos().equals(new BlockPos(x, 64, 1))).findFirst();
    }

    @Test
    void theThaumgolemSubcommandsPrintWhatTheyCompute() {
        // The same face gets a seal twice and is removed twice, so both the success and the
        // refusal messages appear. golem stats 3 is asked before and after a golem is summoned at
        // the player's spot.
        String out = run("/tp 0 64 -30", "/thaumgolem", "/thaumgolem status",
                "/thaumgolem seal place -1 63 -17 north", "/thaumgolem seal place -1 63 -17 north",
                "/thaumgolem seal count", "/thaumgolem seal range -1 63 -20 5", "/thaumgolem seal chunkmath -1 63 -17",
                "/thaumgolem seal area 3 63 4 up", "/thaumgolem seal remove -1 63 -17 north",
                "/thaumgolem seal remove -1 63 -17 north", "/thaumgolem golem stats 3",
                "/summon exthaum:golem 0 64 -30 {props:" + SMART + "L}", "/thaumgolem golem stats 3");
        // For chunkmath, −1 >> 4 = −1 and −17 >> 4 = −2. Java's division truncates toward zero,
        // giving −1/16 = 0 and −17/16 = −1. The range query centred at z −20 with radius 5 finds
        // the seal at z −17, three blocks off.
        for (String line : new String[] { "armed          : true", "seal types     : 12", "open tasks     : ",
                "placed SealEntity[debug @ -1, 63, -17 north owner=debug]  area=1x1x1",
                "REFUSED (face already taken)", "SealEntity[debug @ -1, 63, -17 north owner=debug]  chunk -1,-2",
                "sealsInRange(-1, 63, -20, 5) -> 1 of", "ours  (>>4)    -1,-2", "the wrong way (/16) would be 0,-1",
                "sealsInChunk here -> 1", "span   5.0 x 1.0 x 5.0   blocks 25", "span   1.0 x 1.0 x 1.0   blocks 1",
                "removed SealEntity[debug", "nothing there", "no golems within 3",
                "golem GolemProperties[CLAY/SMART/BASIC/WALKER/NONE rank=2", "maxHealth   17.0   (expected 17)",
                "traits      [FIREPROOF, SMART, FRAGILE]" }) {
            // Each line is searched for on its own, so print order does not matter and a failure
            // names the missing line.
            assertTrue(out.contains(line), line);
        }
    }

    @Test
    void theGolemPlacerSpawnsAnOwnedGolemOfItsTagAndIsUsedUp() {
        run("/tp 200 64 -10");
        game().player().m_150109_().m_6211_();
        // A stack of two placers with props and xp tags is used on the top face of (200, 63, 0),
        // so the golem stands at (200, 64, 0).
        run("/give Dev exthaum:golem{props:" + SMART + "L,xp:5} 2", "hold 0", "use 200 63 0 up");
        // One placer is spent, leaving one in the hand.
        assertEquals(1, game().player().m_21205_().m_41613_());
        List<String> tooltip = game().player().m_21205_().m_41651_(game().player(), TooltipFlag.f_256752_)
                .stream().map(Component::getString).toList();
        // Rank 2 with 5 xp is shown against 9000, and each trait follows the material on its own
        // line.
        assertEquals(List.of("item.exthaum.golem", "golem.rank 2 (5/9000)", "golem.material.clay",
                "-golem.trait.fireproof", "-golem.trait.smart", "-golem.trait.fragile"), tooltip);
        EntityThaumcraftGolem golem = only(EntityThaumcraftGolem.class, 200, 0);
        assertEquals(game().player().m_20148_(), golem.getOwnerUUID());
        assertEquals(SMART, golem.getProperties().toLong());
        // The xp tag carries over to the golem.
        assertEquals(5, golem.rankXp);
        assertEquals(17.0F, golem.m_21233_());
        // The home area reaches 31 blocks east of the spawn point but not 33.
        assertTrue(golem.m_21444_(new BlockPos(231, 64, 0)));
        assertFalse(golem.m_21444_(new BlockPos(233, 64, 0)));

        // a scout roams 48 blocks; a creative player keeps the item
        game().player().m_150110_().f_35937_ = true;
        // The creative flag is set only for this use and cleared in finally, so later tests in the
        // same game see items used up again.
        try {
            use("exthaum:golem{props:" + SCOUT + "L}", "use 240 63 0 up");
            // In creative the single placer stays in the hand.
            assertEquals(1, game().player().m_21205_().m_41613_());
        } finally {
            game().player().m_150110_().f_35937_ = false;
        }
        // From the scout's spawn at 240, x 287 is 47 blocks off and still inside its home area.
        assertTrue(only(EntityThaumcraftGolem.class, 240, 0).m_21444_(new BlockPos(287, 64, 0)));

        // The summon command reads the same props tag into the golem's properties.
        run("/summon exthaum:golem 270 64 30 {props:" + FIGHTER + "L}");
        assertEquals(FIGHTER, only(EntityThaumcraftGolem.class, 270, 30).getProperties().toLong());
    }

    @Test
    void aPlacedGolemStaysFarFromItsOwnerAndKeepsItsHomeWhenSavedAndLoaded() {
        run("/tp 2000 64 -10");
        use("exthaum:golem", "use 2000 63 0 up");
        EntityThaumcraftGolem golem = only(EntityThaumcraftGolem.class, 2000, 0);
        // The player moves 200 blocks from the golem, and one tick passes.
        run("/tp 2200 64 -10", "wait 1");
        // The golem is still present although its owner is far away.
        assertFalse(golem.m_213877_());
        EntityThaumcraftGolem loaded = GolemancyRegistry.GOLEM.get().m_20615_(level());
        // The copy is never added to the level, so the checks below see only what the tag
        // restored. From x 2000, x 2031 is inside the home area and x 2033 is outside.
        loaded.m_20258_(golem.m_20240_(new CompoundTag()));
        assertTrue(loaded.m_21444_(new BlockPos(2031, 64, 0)));
        assertFalse(loaded.m_21444_(new BlockPos(2033, 64, 0)));
    }

    @Test
    void theSealItemsPlaceTheirSealsOrSayWhyNotAndTheLevelKeepsThem() {
        run("/tp 400 64 -10");
        // Each seal key gets its own spot, 3 blocks apart from x 400.
        for (int i = 0; i < SealKeys.ALL.size(); i++) {
            String key = SealKeys.ALL.get(i);
            int x = 400 + 3 * i;
            if (key.startsWith("fill")) {
                // A fill seal on bare ground is refused with "-> FAIL". The chest placed next
                // gives it a container, and the seal goes on the chest's north face.
                assertTrue(use("exthaum:seal_" + key, "use " + x + " 63 0 up").contains("-> FAIL"));
                run("/setblock " + x + " 64 0 minecraft:chest");
                use("exthaum:seal_" + key, "use " + x + " 64 0 north");
            } else {
                use("exthaum:seal_" + key, "use " + x + " 63 0 up");
            }
            // The held stack must be empty afterward, showing the seal was placed and its item
            // spent.
            assertTrue(game().player().m_21205_().m_41619_(), key);
        }
        // A second seal on a face the loop already filled is refused with this message.
        assertTrue(use("exthaum:seal_guard", "use 400 63 0 up").contains("there is already a seal on that face"));

        // Saving first lets the check read the seal data written to the world's data folder, not
        // the live level.
        run("/save-all");
        SealsLevelData saved = new DimensionDataStorage(game().server().worldDir().resolve("data"))
                .m_164861_(SealsLevelData::load, SealsLevelData::new, SealsLevelData.NAME);
        for (int i = 0; i < SealKeys.ALL.size(); i++) {
            String key = SealKeys.ALL.get(i);
            // Fill seals sit on the chest's north face one block up. The others sit on the
            // ground's top face.
            SealPos at = key.startsWith("fill") ? new SealPos(new BlockPos(400 + 3 * i, 64, 0), Direction.NORTH)
                    : new SealPos(new BlockPos(400 + 3 * i, 63, 0), Direction.UP);
            assertEquals(key, saved.get(at).getSeal().getKey());
            // The owner is the player's name, the same "Dev" used with /give.
            assertEquals("Dev", saved.get(at).getOwner());
        }
    }

    @Test
    void sealsPostTasksEachTickAndTheSweepSuspendsThemWhenTheyExpire() {
        run("/tp 600 64 -10", "/setblock 600 64 1 minecraft:stone");
        use("exthaum:seal_breaker", "use 600 63 0 up");
        assertTrue(run("wait 1", "/thaumgolem status").contains("open tasks     : "));
        Task first = taskAt(600).orElseThrow();
        // One tick after placement the task has lost one tick of its lifespan.
        assertEquals(Task.LIFESPAN - 1, first.getLifespan());
        // LIFESPAN − 1 more ticks bring it to zero. It is then suspended and gone from the open
        // tasks.
        run("wait " + (Task.LIFESPAN - 1));
        assertTrue(first.isSuspended());
        assertTrue(taskAt(600).isEmpty());
        run("wait 1");
        // One tick later the seal posts a new task object for the same block.
        assertNotSame(first, taskAt(600).orElseThrow());
        run("/thaumgolem seal remove 600 63 0 up", "wait 1");
        // After the seal is removed, nothing posts the block again.
        assertTrue(taskAt(600).isEmpty());
    }

    @Test
    void golemsTakeOnlyTasksTheirTraitsAllowWithinTheirHomeRadius() {
        run("/tp 800 64 -10", "/setblock 800 64 1 minecraft:stone");
        use("exthaum:seal_breaker", "use 800 63 0 up");
        // The plain golem nearby lacks the traits this seal needs. The breaker golem at x 840 is
        // 40 blocks from the stone, past the 31-to-33 home reach seen above. So after 200 ticks
        // the stone must still stand.
        use("exthaum:golem", "use 800 63 3 up");
        use("exthaum:golem{props:" + BREAKER + "L}", "use 840 63 1 up");
        run("wait 200");
        assertFalse(air(800, 64, 1));
        // A breaker golem 3 blocks away takes the task and clears the stone within 100 ticks.
        use("exthaum:golem{props:" + BREAKER + "L}", "use 803 63 3 up");
        run("wait 100");
        assertTrue(air(800, 64, 1));
    }

    @Test
    void fightingGolemsGuardAndButcher() {
        // Each case pairs a seal key with the mob to summon. The first two cases expect a zombie
        // and the last a cow.
        String[][] cases = { { "guard", "zombie" }, { "guard_advanced", "zombie" }, { "butcher", "cow" } };
        for (int i = 0; i < cases.length; i++) {
            int x = 1000 + 100 * i;
            // Each case works 100 blocks further along x, and the mob gets 3 health so a few hits
            // kill it.
            run("/tp " + x + " 64 -10", "/summon minecraft:" + cases[i][1] + " " + (x + 1) + " 64 1 {Health:3.0f}");
            use("exthaum:seal_" + cases[i][0], "use " + x + " 63 0 up");
            use("exthaum:golem{props:" + FIGHTER + "L}", "use " + x + " 63 3 up");
            LivingEntity target = i < 2 ? only(Zombie.class, x, 0) : only(Cow.class, x, 0);
            run("wait 100");
            // After 100 ticks the target must be dead, and a failure names the seal.
            assertFalse(target.m_6084_(), cases[i][0]);
        }
    }

    @Test
    void breakingGolemsFellLogsAndBreakBlocksAndGolemsHarvestGrownCrops() {
        // Two logs are stacked, and the lumber seal must fell both.
        run("/tp 1300 64 -10", "/setblock 1300 64 1 minecraft:oak_log", "/setblock 1300 65 1 minecraft:oak_log");
        use("exthaum:seal_lumber", "use 1300 63 0 up");
        use("exthaum:golem{props:" + BREAKER + "L}", "use 1300 63 3 up");
        run("wait 100");
        assertTrue(air(1300, 64, 1) && air(1300, 65, 1));

        for (String key : new String[] { "breaker", "breaker_advanced" }) {
            int x = key.equals("breaker") ? 1400 : 1500;
            run("/tp " + x + " 64 -10", "/setblock " + x + " 64 1 minecraft:stone");
            use("exthaum:seal_" + key, "use " + x + " 63 0 up");
            use("exthaum:golem{props:" + BREAKER + "L}", "use " + x + " 63 3 up");
            run("wait 100");
            assertTrue(air(x, 64, 1), key);
        }

        // a breaker_advanced seal on the side of a post: the golem reaches the block two above its feet
        run("/tp 2100 64 -10", "/setblock 2100 64 5 minecraft:stone", "/setblock 2100 65 5 minecraft:stone",
                "/setblock 2100 66 4 minecraft:stone");
        // The seal goes on the north face of the post's lower block, toward z 4, where the target
        // sits two blocks above.
        use("exthaum:seal_breaker_advanced", "use 2100 64 5 north");
        use("exthaum:golem{props:" + BREAKER + "L}", "use 2100 63 0 up");
        run("wait 200");
        assertTrue(air(2100, 66, 4));

        // Wheat at age 7 is fully grown, so the harvest seal posts it.
        run("/tp 1600 64 -10", "/setblock 1600 64 1 minecraft:wheat[age=7]");
        use("exthaum:seal_harvest", "use 1600 63 0 up");
        use("exthaum:golem", "use 1600 63 3 up");
        run("wait 100");
        // The plain golem clears the crop within 100 ticks.
        assertTrue(air(1600, 64, 1));
    }

    @Test
    void golemsPickUpItemsAndFillTheContainerTheSealFaces() {
        // An empty suffix means the plain pickup and fill seals at x 1700; "_advanced" means their
        // advanced forms at x 1800.
        for (String kind : new String[] { "", "_advanced" }) {
            int x = kind.isEmpty() ? 1700 : 1800;
            // Setting dirt and mining it drops its item on the ground for pickup. The chest stands
            // 2 blocks east and 4 blocks south of it.
            run("/tp " + x + " 64 -10", "/setblock " + x + " 64 1 minecraft:dirt", "mine " + x + " 64 1",
                    "/setblock " + (x + 2) + " 64 5 minecraft:chest");
            use("exthaum:seal_pickup" + kind, "use " + x + " 63 0 up");
            use("exthaum:seal_fill" + kind, "use " + (x + 2) + " 64 5 north");
            use("exthaum:golem", "use " + x + " 63 3 up");
            run("wait 200");
            Container chest = (Container) level().m_7702_(new BlockPos(x + 2, 64, 5));
            // The chest's slot 0 holds the dropped block's item and the golem carries nothing, so
            // the item went all the way into the chest.
            assertTrue(chest.m_8020_(0).m_150930_(Blocks.f_50493_.m_5456_()), kind);
            assertTrue(only(EntityThaumcraftGolem.class, x, 3).getCarried().m_7983_(), kind);
        }
    }
}
