// Plain stand-in of net.minecraft.world.entity.Mob, written from the mod's calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;

/** A living entity with a mind: goals, targets, a navigation and senses. */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    protected final PathNavigation f_21344_;
    private final Sensing sensing;
    @Nullable private LivingEntity target;
    private net.minecraft.core.BlockPos restrictCenter = new net.minecraft.core.BlockPos(0, 0, 0);
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = new PathNavigation(this);
        this.sensing = new Sensing(this);
        if (!level.m_5776_()) m_8099_();
    }

    /** createMobAttributes: health, speed, armor and a follow range of 16. */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_21552_() {
        return net.minecraft.world.entity.ai.attributes.AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22268_(Attributes.f_22277_, 16.0);
    }

    /** restrictTo: a home the mob keeps to, within radius blocks. */
    public void m_21446_(net.minecraft.core.BlockPos pos, int radius) {
        restrictCenter = pos;
        restrictRadius = radius;
    }

    /** getRestrictCenter */
    public net.minecraft.core.BlockPos m_21534_() { return restrictCenter; }

    /** getRestrictRadius: -1 when no home was set. */
    public float m_21535_() { return restrictRadius; }

    /** isWithinRestriction: anywhere when no home was set. */
    public boolean m_21444_(net.minecraft.core.BlockPos pos) {
        return restrictRadius == -1.0F || restrictCenter.m_123331_(pos) < (double) (restrictRadius * restrictRadius);
    }

    private final java.util.Map<EquipmentSlot, net.minecraft.world.item.ItemStack> equipment = new java.util.EnumMap<>(EquipmentSlot.class);

    @Override
    public net.minecraft.world.item.ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, net.minecraft.world.item.ItemStack.f_41583_);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) { equipment.put(slot, stack); }

    /** registerGoals */
    protected void m_8099_() {}

    @Nullable public LivingEntity m_5448_() { return target; }

    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    public PathNavigation m_21573_() { return f_21344_; }

    public Sensing m_21574_() { return sensing; }

    /** doHurtTarget: hits the target for the attack damage attribute. */
    public boolean m_7327_(Entity target) {
        // Deals only the attack damage attribute, unlike Minecraft, whose doHurtTarget also adds
        // enchantment damage, knockback and fire aspect from the held weapon.
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    /** removeWhenFarAway: despawns when no player is within 128 blocks. */
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    public boolean m_5545_(LevelAccessor level, MobSpawnType reason) { return true; }

    public boolean m_6914_(LevelReader level) { return !level.m_46855_(m_20191_()) && level.m_45784_(this); }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    /** Turns to face the entity. */
    public void lookAt(Entity e) {
        // Sets the yaw in one step and leaves the pitch, unlike Minecraft's lookAt, which turns by
        // at most a given step on both axes.
        m_146922_((float) (Math.atan2(e.m_20189_() - m_20189_(), e.m_20185_() - m_20185_()) * 180.0 / Math.PI) - 90.0F);
    }

    private boolean noAi;

    /** setNoAi: the mob stands still. */
    public void m_21557_(boolean no) { noAi = no; }

    private boolean persistent;

    /** setPersistenceRequired: the mob never despawns. */
    public void m_21530_() { persistent = true; }

    @Override
    protected void m_6140_() {
        if (noAi) return;
        Player nearest = m_9236_().m_45930_(this, -1.0);
        // Despawning is checked only here, inside the AI step, and only past 128 blocks, so a
        // no-AI mob never despawns; Minecraft checks it each tick outside the AI step and may also
        // despawn mobs beyond 32 blocks at random.
        if (!persistent && nearest != null && m_6785_(nearest.m_20270_(this)) && nearest.m_20270_(this) > 128.0F) {
            m_146870_();
            return;
        }
        sensing.tick();
        f_21346_.tick();
        f_21345_.tick();
        f_21344_.tick();
    }
}
