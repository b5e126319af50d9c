/*
 * Round-trips seal storage through a compound tag. Three seals are added to a fresh level's data,
 * written with m_7176_ and rebuilt with load. The guard and pickup types are registered in
 * SealRegistry, and they come back at their positions with owner and settings intact. The
 * anonymous seal of an unregistered type is counted by droppedOnLoad and not restored, so size
 * reports only the survivors.
 */
package com.prirevo.exthaum.golemancy.seals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SealsLevelDataTest {

    @TempDir Path dir;
    ServerLevel level;
    SealsLevelData data;
    final BlockPos pos = new BlockPos(3, 63, 4);

    @BeforeEach
    void setUp() {
        // Each test gets a new server rooted in its own temporary directory, so seal data cannot
        // carry over between tests.
        level = new MinecraftServer(dir, 7L).m_129783_();
        data = SealsLevelData.get(level);
        // Load rebuilds seals from these factories by type name, and a type missing here would be
        // dropped like the "gone" seal.
        SealRegistry.register("guard", SealGuard::new);
        SealRegistry.register("pickup", SealPickup::new);
    }

    @Test
    void sealsReloadWithTheirSettingsAndUnknownTypesAreDropped() {
        SealEntity guard = new SealEntity(new SealPos(pos, Direction.UP), new SealGuard());
        guard.setOwner("Dev");
        SealPickup pickup = new SealPickup();
        pickup.setBlacklist(false);
        pickup.setFilterSlot(2, new ItemStack(Items.f_42398_));
        data.add(guard);
        data.add(new SealEntity(new SealPos(pos, Direction.EAST), pickup));
        // The type "gone" is never registered, so this is the one seal expected to disappear on
        // reload.
        data.add(new SealEntity(new SealPos(pos, Direction.WEST), new SealBase("gone") {
            @Override public void tickSeal(net.minecraft.world.level.Level l, ISealEntity s) {}
        }));

        SealsLevelData back = SealsLevelData.load(data.m_7176_(new net.minecraft.nbt.CompoundTag()));
        assertEquals(2, back.size());
        assertEquals(1, back.droppedOnLoad());
        SealEntity g = back.get(new SealPos(pos, Direction.UP));
        assertEquals("Dev", g.getOwner());
        // No area was set before saving, so this checks the area value the guard has after the
        // reload.
        assertEquals(new BlockPos(3, 1, 3), g.getArea());
        SealPickup p = (SealPickup) back.get(new SealPos(pos, Direction.EAST)).getSeal();
        assertFalse(p.isBlacklist());
        // Slot 2 still holds the item set before saving, and blacklist mode stays off, so the
        // filter survived the tag.
        assertTrue(p.getFilterSlot(2).m_150930_(Items.f_42398_));
    }
}
