/*
 * Ticks each seal type once in a fresh server level, after placing mobs, items or blocks around
 * the seal at (0, 63, 0). It then reads the block positions the seal posted to the task store. A
 * golem type built here gets default attributes before each test and loses them after. The store
 * is also cleared after each test so no test sees another's tasks. Pickup and fill are further
 * checked for whether a golem may take their task, judged by what it carries.
 */
package com.prirevo.exthaum.golemancy.seals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevo.exthaum.golemancy.EntityThaumcraftGolem;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Which targets each seal posts tasks for. Seals sit on the UP face of the ground at (0, 63, 0): area y 64, x and z -2..2. */
class SealTasksTest {

    /**
     * A plain Monster subclass with its own entity type, giving the guard seal a hostile mob to
     * find.
     */
    static class Zombieish extends Monster {
        static final EntityType<Zombieish> TYPE = new EntityType<>(Zombieish::new, MobCategory.MONSTER, 0.6F, 1.9F, false);

        Zombieish(EntityType<? extends Zombieish> type, Level level) {
            super(type, level);
        }
    }

    /**
     * A golem type built here. Its attributes go into the default table in setUp so golems can be
     * created from it.
     */
    static final EntityType<EntityThaumcraftGolem> GOLEM =
            new EntityType<>(EntityThaumcraftGolem::new, MobCategory.MISC, 0.4F, 0.9F, false);

    @TempDir Path dir;
    ServerLevel level;
    final SealPos at = new SealPos(new BlockPos(0, 63, 0), Direction.UP);

    @BeforeEach
    void setUp() {
        level = new MinecraftServer(dir, 7L).m_129783_();
        // Added for each test and removed in reset, so the table does not keep this type
        // afterward.
        DefaultAttributes.SUPPLIERS.put(GOLEM, EntityThaumcraftGolem.createAttributes().m_22265_());
    }

    @AfterEach
    void reset() {
        // Tasks left from one test would otherwise show in the next.
        TaskStore.clearAll();
        DefaultAttributes.SUPPLIERS.remove(GOLEM);
    }

    /** Ticks a fresh seal once and returns the block positions of the tasks it posted. */
    Set<BlockPos> tasksOf(ISeal seal) {
        SealEntity se = new SealEntity(at, seal);
        // The seal is added to the level's seal data before its first tick.
        SealsLevelData.get(level).add(se);
        seal.tickSeal(level, se);
        return TaskStore.tasks(level).stream().map(Task::getPos).collect(Collectors.toSet());
    }

    <T extends Entity> T spawn(T e, double x, double z) {
        // y 64 is the area's only layer, so x and z alone decide whether a mob is inside.
        e.m_6034_(x, 64, z);
        level.m_7967_(e);
        return e;
    }

    @Test
    void guardPostsHostileMobsInItsAreaAndButcherAnimals() {
        spawn(new Zombieish(Zombieish.TYPE, level), 1.5, 1.5);
        spawn(new Zombieish(Zombieish.TYPE, level), 6.5, 0.5);
        spawn(EntityType.f_20557_.m_20615_(level), -1.5, 0.5);
        // The mob at (1.5, 1.5) falls in block (1, 64, 1). The one at x 6.5 is outside −2..2. The
        // animal at x −1.5 floors to block −2 and is no guard target.
        assertEquals(Set.of(new BlockPos(1, 64, 1)), tasksOf(new SealGuard()));
        TaskStore.clearAll();
        // Butcher posts only the animal, at block (−2, 64, 0).
        assertEquals(Set.of(new BlockPos(-2, 64, 0)), tasksOf(new SealButcher()));
    }

    @Test
    void lumberPostsLogsAndHarvestOnlyGrownCrops() {
        // The logs tag is set to oak_log alone, then reset to empty in finally so later tests see
        // no such tag.
        BuiltInRegistries.f_256975_.setTags(Map.of(new ResourceLocation("minecraft", "logs"),
                Set.of(new ResourceLocation("minecraft", "oak_log"))));
        try {
            level.m_46597_(new BlockPos(2, 64, 2), Blocks.f_49999_.m_49966_());
            level.m_46597_(new BlockPos(1, 64, 2), Blocks.f_50069_.m_49966_());
            level.m_46597_(new BlockPos(3, 64, 2), Blocks.f_49999_.m_49966_());
            // The log at x 3 lies outside −2..2, and the block at x 1 is not in the tag.
            assertEquals(Set.of(new BlockPos(2, 64, 2)), tasksOf(new SealLumber()));
        } finally {
            BuiltInRegistries.f_256975_.setTags(Map.of());
        }
        TaskStore.clearAll();
        // Only the crop at age 7 posts. The one at age 3 is not grown and is skipped.
        level.m_46597_(new BlockPos(0, 64, 1), Blocks.f_50092_.m_49966_().m_61124_(CropBlock.AGE, 7));
        level.m_46597_(new BlockPos(0, 64, -1), Blocks.f_50092_.m_49966_().m_61124_(CropBlock.AGE, 3));
        assertEquals(Set.of(new BlockPos(0, 64, 1)), tasksOf(new SealHarvest()));
    }

    @Test
    void pickupPostsItemsThatPassItsFilterForAGolemWithRoom() {
        SealPickup pickup = new SealPickup();
        // The filter becomes a whitelist holding a stick in slot 0.
        pickup.setBlacklist(false);
        pickup.setFilterSlot(0, new ItemStack(Items.f_42398_));
        ItemEntity stick = spawn(new ItemEntity(level, 0, 64, 0, new ItemStack(Items.f_42398_)), 0.5, 0.5);
        spawn(new ItemEntity(level, 0, 64, 0, new ItemStack(Items.f_42484_)), 1.5, 0.5);
        // The stick at (0.5, 0.5) gives block (0, 64, 0), and the flint at x 1.5 is filtered out.
        assertEquals(Set.of(new BlockPos(0, 64, 0)), tasksOf(pickup));
        Task t = TaskStore.tasks(level).get(0);
        // The task holds the item entity itself, not just its position.
        assertEquals(stick, t.getEntity());
        EntityThaumcraftGolem golem = GOLEM.m_20615_(level);
        assertTrue(pickup.canGolemPerformTask(golem, t));
        // A full stack of 64 flint leaves no room, so the golem may no longer take the pickup.
        golem.carry(new ItemStack(Items.f_42484_, 64));
        assertFalse(pickup.canGolemPerformTask(golem, t));
    }

    @Test
    void breakerPostsBreakableBlocksThatPassItsFilter() {
        level.m_46597_(new BlockPos(1, 64, 0), Blocks.f_50069_.m_49966_());
        level.m_46597_(new BlockPos(2, 64, 0), Blocks.f_50493_.m_49966_());
        level.m_46597_(new BlockPos(-1, 64, 0), Blocks.f_50752_.m_49966_());
        SealBreaker breaker = new SealBreaker();
        // Slot 4 holds the item of the block at (2, 64, 0), and with no list mode set it keeps
        // that block out. The block at (−1, 64, 0) is left out as not breakable, so only (1, 64,
        // 0) posts.
        breaker.setFilterSlot(4, new ItemStack(Blocks.f_50493_.m_5456_()));
        assertEquals(Set.of(new BlockPos(1, 64, 0)), tasksOf(breaker));
    }

    @Test
    void fillPostsItsContainerForGolemsCarryingWhatPassesItsFilter() {
        SealPos chestAt = new SealPos(new BlockPos(5, 64, 5), Direction.UP);
        SealFill fill = new SealFill();
        // This seal is ticked directly and never added to the level's seal data; it targets the
        // block it sits on.
        SealEntity se = new SealEntity(chestAt, fill);
        fill.tickSeal(level, se);
        // There is no container at the spot yet, so no task is posted.
        assertEquals(0, TaskStore.count(level));
        level.m_46597_(chestAt.pos(), Blocks.f_50087_.m_49966_());
        fill.tickSeal(level, se);
        List<Task> tasks = TaskStore.tasks(level);
        // Once the container block is placed, one task is posted for its position.
        assertEquals(List.of(chestAt.pos()), tasks.stream().map(Task::getPos).toList());
        fill.setBlacklist(false);
        fill.setFilterSlot(0, new ItemStack(Items.f_42398_));
        EntityThaumcraftGolem golem = GOLEM.m_20615_(level);
        // An empty-handed golem has nothing to deliver.
        assertFalse(fill.canGolemPerformTask(golem, tasks.get(0)));
        golem.carry(new ItemStack(Items.f_42484_));
        // Flint fails the stick whitelist.
        assertFalse(fill.canGolemPerformTask(golem, tasks.get(0)));
        golem.getCarried().m_6836_(0, new ItemStack(Items.f_42398_));
        // Putting a stick in the carried slot 0 makes the golem fit for the task.
        assertTrue(fill.canGolemPerformTask(golem, tasks.get(0)));
    }
}
