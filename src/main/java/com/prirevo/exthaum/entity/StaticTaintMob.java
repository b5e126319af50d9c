package com.prirevo.exthaum.entity;

import com.prirevo.exthaum.biome.ThaumBiomeTags;
import com.prirevo.exthaum.registry.ThaumEntities;
import com.prirevo.exthaum.taint.TaintApi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Base for immobile tainted mobs. They never move horizontally or upward; the only
 * motion they keep is falling.
 */
public abstract class StaticTaintMob extends Monster implements ITaintedMob {

    protected StaticTaintMob(EntityType<? extends StaticTaintMob> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_6478_(MoverType type, Vec3 movement) {
        // Drop horizontal and upward movement; only downward motion remains.
        super.m_6478_(type, new Vec3(0.0, Math.min(0.0, movement.f_82480_), 0.0));
    }

    @Override
    public boolean m_7307_(Entity other) {
        // The vanilla ally result is passed in so TaintedMobs can combine it with the tainted-mob
        // rule.
        return TaintedMobs.isAlliedTo(other, super.m_7307_(other));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Never target a fellow tainted mob.
        if (target instanceof ITaintedMob) return false;
        return super.m_6779_(target);
    }

    /**
     * Spawns a single {@link TaintacleSmallEntity} right beside {@code target}. No direct
     * melee damage.
     *
     * <p>Only spawns when the target stands on eldritch ground, or in or on taint.
     */
    protected void spawnTentacles(ServerLevel server, LivingEntity target) {
        BlockPos under = target.m_20183_();
        boolean overEldritch = ThaumBiomeTags.isEldritch(server, under);
        // Taint is checked both at the target's block and the block below, so standing on top of
        // taint counts as well as standing inside it.
        if (!overEldritch && !TaintApi.isTaint(server, under)
                && !TaintApi.isTaint(server, under.m_7495_())) return;
        TaintacleSmallEntity small = ThaumEntities.TAINTACLE_SMALL.get().m_20615_(server);
        // Creation can fail and return null; then nothing is spawned and no sound is played.
        if (small == null) return;
        // Each horizontal offset is the difference of two floats in [0, 1), so the spawn lands
        // within one block either way of the target.
        small.m_7678_(target.m_20185_() + (this.m_217043_().m_188501_() - this.m_217043_().m_188501_()),
                target.m_20186_(), target.m_20189_() + (this.m_217043_().m_188501_() - this.m_217043_().m_188501_()),
                0.0F, 0.0F);
        server.m_7967_(small);
        ThaumSounds.playTentacle(this);
        // On eldritch ground, also place taint at the target's position if it is empty
        // and supported by a neighbouring sturdy face.
        if (overEldritch && server.m_46859_(under) && isAdjacentToSolid(server, under)) {
            TaintApi.place(server, under, this.m_217043_());
        }
    }

    /**
     * True if any neighbour of {@code pos} has a sturdy face turned toward it, so the
     * placed taint never floats in an unsupported void.
     */
    private static boolean isAdjacentToSolid(ServerLevel server, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockPos n = pos.m_121945_(dir);
            // The face checked is the one turned back toward pos, hence the opposite direction.
            if (server.m_8055_(n).m_60783_(server, n, dir.m_122424_())) return true;
        }
        return false;
    }

    /** Sets the per-type attribute dials; called on the server when added to the world. */
    protected abstract void applyDials();

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Attributes are set only on the server; the client receives them through sync.
        if (m_9236_().m_5776_()) return;
        applyDials();
    }

    /** Helpers for subclasses. */
    protected void setBase(Attribute attr, double value) {
        AttributeInstance inst = m_21051_(attr);
        if (inst != null) inst.m_22100_(value);
    }
}
