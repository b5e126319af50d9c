package com.prirevo.exthaum.golemancy;

import com.prirevo.exthaum.golemancy.seals.ISeal;
import com.prirevo.exthaum.golemancy.seals.SealEntity;
import com.prirevo.exthaum.golemancy.seals.SealsLevelData;
import com.prirevo.exthaum.golemancy.seals.Task;
import com.prirevo.exthaum.golemancy.seals.TaskStore;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * A player's golem. Its whole build is one {@link GolemProperties} long (saved as {@code props});
 * its attributes follow from it. It works the tasks the seals around it post, within its home
 * radius, and carries what it picks up.
 */
public class EntityThaumcraftGolem extends PathfinderMob {

    /** Squared distance from the golem's eyes to the target's centre at which a task counts as reached. */
    private static final double REACH_SQ = 4.0;

    private GolemProperties properties = new GolemProperties();
    @Nullable private UUID ownerUUID;
    /** Golem xp towards the next rank ({@link GolemProperties#xpForNextRank()}). */
    public int rankXp;
    private byte color;
    private final SimpleContainer carried = new SimpleContainer(1);

    public EntityThaumcraftGolem(EntityType<? extends EntityThaumcraftGolem> type, Level level) {
        super(type, level);
        // Applies the default build, so a new golem's attributes come from the build and not only
        // from the base values below.
        setProperties(properties);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Base values only; setProperties overwrites all four.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22284_, 0.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new SealTaskGoal(this));
    }

    public GolemProperties getProperties() {
        return properties;
    }

    /** Takes the build and reapplies health, armour, damage and speed from it, healing to full. */
    public void setProperties(GolemProperties props) {
        this.properties = props;
        // Example: material healthMod 6 with FRAGILE gives (int)(16 * 0.75) = 12; at rank 2 the
        // max health is 14.
        int mh = 10 + props.getMaterial().healthMod;
        if (props.hasTrait(GolemTrait.FRAGILE)) {
            mh = (int) (mh * 0.75);
        }
        m_21051_(Attributes.f_22276_).m_22100_(mh + props.getRank());
        m_21051_(Attributes.f_22284_).m_22100_(props.armor());
        m_21051_(Attributes.f_22281_).m_22100_(props.damage());
        // The multiplier ranges from 0.9 to 1.3, so speed ranges from 0.27 to 0.39. LIGHT and
        // HEAVY cancel each other out.
        m_21051_(Attributes.f_22279_).m_22100_(0.3D * golemMoveSpeed());
        // Heals to full, so load applies the build before the saved health is read.
        m_21153_(m_21233_());
    }

    /** Speed multiplier of the build: light and wheeled golems are quicker, heavy ones slower. */
    public float golemMoveSpeed() {
        float speed = 1.0F;
        if (properties.hasTrait(GolemTrait.LIGHT)) speed += 0.1F;
        if (properties.hasTrait(GolemTrait.HEAVY)) speed -= 0.1F;
        if (properties.hasTrait(GolemTrait.WHEELED)) speed += 0.2F;
        return speed;
    }

    public void setOwnerUUID(@Nullable UUID owner) {
        this.ownerUUID = owner;
    }

    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public byte getGolemColor() {
        return color;
    }

    /** What the golem carries. */
    public SimpleContainer getCarried() {
        return carried;
    }

    /** Is there room for at least part of the stack. */
    public boolean canCarry(ItemStack stack) {
        // A simulated insert; true only if some of the stack would go in. An empty stack gives
        // false.
        return ItemHandlerHelper.insertItemStacked(new InvWrapper(carried), stack, true).m_41613_() < stack.m_41613_();
    }

    /** Takes what fits and returns the rest. */
    public ItemStack carry(ItemStack stack) {
        return ItemHandlerHelper.insertItemStacked(new InvWrapper(carried), stack, false);
    }

    /** Golems stay however far their owner goes. */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) { return false; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128356_("props", properties.toLong());
        tag.m_128405_("xp", rankXp);
        tag.m_128344_("color", color);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        // An empty carried slot is still written, as an empty stack.
        tag.m_128365_("Carried", carried.m_8020_(0).m_41739_(new CompoundTag()));
        tag.m_128356_("Home", m_21534_().m_121878_());
        // The home radius is stored as an int, so any fraction is dropped. The default -1, meaning
        // no home, round-trips unchanged.
        tag.m_128405_("HomeRadius", (int) m_21535_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The build first, so the saved health is read against the build's max health.
        setProperties(GolemProperties.fromLong(tag.m_128454_("props")));
        super.m_7378_(tag);
        rankXp = tag.m_128451_("xp");
        color = tag.m_128445_("color");
        ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        carried.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("Carried")));
        // Every tag written by the save method has HomeRadius, so this only skips tags written
        // some other way.
        if (tag.m_128441_("HomeRadius")) m_21446_(BlockPos.m_122022_(tag.m_128454_("Home")), tag.m_128451_("HomeRadius"));
    }

    /**
     * The nearest open task this golem may do: unreserved, its seal's traits and tint allow this
     * golem, the seal accepts it, and it lies within the home radius.
     */
    @Nullable
    Task findTask(ServerLevel level) {
        SealsLevelData seals = SealsLevelData.get(level);
        Task best = null;
        double bestDist = Double.MAX_VALUE;
        for (Task t : TaskStore.tasks(level)) {
            // Tasks that are reserved, suspended or already completed are never offered.
            if (t.isReserved() || t.isSuspended() || t.isCompleted()) continue;
            SealEntity se = seals.get(t.getSealPos());
            if (se == null || !ISeal.traitsAllow(se.getSeal(), properties.traits())
                    || !ISeal.colorAllows(color, se.getColor()) || !m_21444_(t.getPos())
                    || !se.getSeal().canGolemPerformTask(this, t)) continue;
            double d = distSqrTo(t.getPos());
            // Strictly nearer only, so on a tie the task met first is kept.
            if (d < bestDist) {
                best = t;
                bestDist = d;
            }
        }
        return best;
    }

    private double distSqrTo(BlockPos p) {
        // Measured from the golem's eyes to the block's centre.
        return m_146892_().m_82557_(Vec3.m_82512_(p));
    }

    /** Takes a task, walks to it, and has its seal complete it there. */
    static final class SealTaskGoal extends Goal {
        private final EntityThaumcraftGolem golem;
        private Task task;
        private SealEntity seal;
        private boolean done;
        private int ticks;

        SealTaskGoal(EntityThaumcraftGolem golem) {
            this.golem = golem;
            // Claims only movement, so goals using other flags can run alongside.
            m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (!(golem.m_9236_() instanceof ServerLevel level)) return false;
            // The task is only looked up here; it is not reserved until start.
            task = golem.findTask(level);
            return task != null;
        }

        @Override
        public boolean m_8045_() {
            // Ends once done, when the task is suspended, or when the seal at the task's position
            // is no longer the one the goal started with.
            return !done && !task.isSuspended() && SealsLevelData.get((ServerLevel) golem.m_9236_()).get(task.getSealPos()) == seal;
        }

        @Override
        public void m_8056_() {
            ServerLevel level = (ServerLevel) golem.m_9236_();
            seal = SealsLevelData.get(level).get(task.getSealPos());
            done = false;
            ticks = 0;
            // The reservation holds this golem's UUID and is released again in stop unless the
            // task completed.
            task.reserve(golem.m_20148_());
            seal.getSeal().onTaskStarted(level, golem, task);
            walk();
        }

        @Override
        public void m_8037_() {
            if (golem.distSqrTo(task.getPos()) <= REACH_SQ) {
                // The seal's return value decides completion. The goal ends either way, and an
                // incomplete task is released in stop.
                task.setCompleted(seal.getSeal().onTaskCompletion(golem.m_9236_(), golem, task));
                done = true;
            } else if (++ticks % 20 == 0 || golem.m_21573_().m_26571_()) {
                walk();
            }
        }

        @Override
        public void m_8041_() {
            // A task left unfinished goes back to the store for any golem.
            if (!task.isCompleted()) task.reserve(null);
            // Stops navigating and clears the references, so the next task starts from a clean
            // state.
            golem.m_21573_().m_26573_();
            task = null;
            seal = null;
        }

        private void walk() {
            BlockPos p = task.getPos();
            // Aims at the centre of the block in x and z, at its base height, at the normal speed.
            golem.m_21573_().m_26519_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, 1.0D);
        }
    }
}
