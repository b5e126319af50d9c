// Plain stand-in of net.minecraft.world.entity.LivingEntity, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An entity with health, effects and equipment. */
public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private float health = 20.0F;
    protected int f_20919_;
    /** zza: forward input, pushed along the yaw as the entity travels. */
    public float f_20902_;
    public int f_20916_;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private Player lastHurtByPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        DefaultAttributes.supplier(type).values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        health = (float) attributes.get(Attributes.f_22276_).m_22135_(); // nothing is held yet
    }

    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /** getArmorValue: the armor attribute, rounded down. */
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    /** getAttributeValue: the base value plus the modifiers of the item held in the main hand. */
    public double m_21133_(Attribute attribute) {
        AttributeInstance a = attributes.get(attribute);
        if (a == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        double value = a.m_22135_();
        for (var m : m_21205_().m_41638_(EquipmentSlot.MAINHAND).get(attribute)) value += m.m_22218_();
        return value;
    }

    public MobType m_6336_() { return MobType.f_21640_; }

    /** hurt: loses the amount of health, unless dead or still flashing from the last hit (10 ticks). */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || !m_6084_() || f_20916_ > 10) return false;
        f_20916_ = 20;
        if (source.m_7639_() instanceof LivingEntity by) {
            lastHurtByMob = by;
            lastHurtByMobTimestamp = f_19797_;
            if (by instanceof Player p) lastHurtByPlayer = p;
        }
        Entity direct = source.m_7640_();
        if (direct != null) {
            double dx = m_20185_() - direct.m_20185_(), dz = m_20189_() - direct.m_20189_();
            double len = Math.max(1.0E-4, Math.sqrt(dx * dx + dz * dz));
            m_20334_(dx / len * 0.4, m_20096_() ? 0.4 : m_20184_().f_82480_, dz / len * 0.4);
            f_19812_ = true;
        }
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) m_6667_(source);
        return true;
    }

    /** die: logs the death; the body is removed 20 ticks later. */
    public void m_6667_(DamageSource source) {
        System.out.println("[death] " + m_7755_().getString() + " died (" + source.m_19385_() + ")");
        if (!m_9236_().m_5776_()) m_6668_(source);
    }

    /** dropAllDeathLoot: the death loot, as item entities, goes through LivingDropsEvent into the world. */
    protected void m_6668_(DamageSource source) {
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = new java.util.ArrayList<>();
        for (ItemStack s : deathLoot()) {
            drops.add(new net.minecraft.world.entity.item.ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), s));
        }
        var event = new net.minecraftforge.event.entity.living.LivingDropsEvent(this, source, drops);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) for (var e : drops) m_9236_().m_7967_(e);
    }

    /** What the entity's loot table drops; no loot tables here, so each type names its own. */
    protected java.util.List<ItemStack> deathLoot() { return java.util.List.of(); }

    private float absorption;

    /** getAbsorptionAmount */
    public float m_6103_() { return absorption; }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) { absorption = Math.max(0.0F, amount); }

    /** broadcastBreakEvent: the item in that hand broke. */
    public void m_21190_(InteractionHand hand) {
        System.out.println("[break] " + m_7755_().getString() + "'s " + hand + " item broke");
    }

    /** getUsedItemHand: the hand last used (the main hand here). */
    public InteractionHand m_7655_() { return InteractionHand.MAIN_HAND; }

    @Nullable private Entity lastHurtMob;

    /** setLastHurtMob */
    public void m_21335_(Entity target) { lastHurtMob = target; }

    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }

    public int m_21213_() { return lastHurtByMobTimestamp; }

    public void m_6598_(@Nullable Player player) { lastHurtByPlayer = player; }

    /** canAttack: anything but a creative or spectating player. */
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    protected int m_7302_(int air) { return air - 1; }

    public boolean m_6040_() { return false; }

    public boolean m_6090_() { return false; }

    /** causeFallDamage: a point of damage per block fallen beyond three. */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    /** hasLineOfSight: no block with collision between the eyes. */
    public boolean m_142582_(Entity other) {
        Vec3 from = m_146892_(), to = other.m_146892_();
        double dist = from.m_82554_(to);
        for (double d = 0; d < dist; d += 0.25) {
            if (blocksAt(BlockPos.m_274446_(from.m_82549_(to.m_82546_(from).m_82490_(d / dist))))) return false;
        }
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        m_8107_();
        if (health <= 0.0F && !m_213877_() && ++f_20919_ >= 20) m_142687_(RemovalReason.KILLED);
    }

    /** aiStep: the server's AI, then travel: gravity, the forward input, the move, and drag. */
    public void m_8107_() {
        if (!m_9236_().m_5776_() && health > 0.0F) m_6140_();
        if (f_20902_ != 0) m_19920_((float) (m_21133_(Attributes.f_22279_) * 0.1), new Vec3(0, 0, f_20902_));
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, v.f_82480_ - 0.08, v.f_82481_);
        m_6478_(MoverType.SELF, m_20184_());
        v = m_20184_();
        // Ground drag is fixed at vanilla's value for ordinary blocks (0.6 friction times 0.91),
        // so slippery blocks such as ice change nothing.
        double drag = m_20096_() ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * drag, v.f_82480_ * 0.98, v.f_82481_ * drag);
    }

    /** serverAiStep: a mob thinks here. */
    protected void m_6140_() {}

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** swing: the arm swings (seen only by watchers; here nothing to draw it). */
    public void m_6674_(InteractionHand hand) {}

    /** Living things can be looked at and hit. */
    @Override public boolean m_6087_() { return m_6084_(); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public float m_21223_() { return health; }

    public void m_21153_(float h) { health = Math.max(0.0F, Math.min(h, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_5634_(float amount) { if (m_6084_()) m_21153_(health + amount); }

    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    /**
     * An equal or higher amplifier replaces the old instance even with a shorter duration, whereas
     * vanilla keeps the longer duration at the same amplifier.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance had = effects.get(effect.m_19544_());
        if (had != null && had.m_19564_() > effect.m_19564_()) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    @Override
    protected void baseTick() {
        super.baseTick();
        effects.values().removeIf(e -> !e.tick(this));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Saved ActiveEffects are not read back, unlike vanilla, which restores them on load.
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        absorption = tag.m_128457_("AbsorptionAmount");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        if (!effects.isEmpty()) {
            net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
            for (MobEffectInstance e : effects.values()) {
                CompoundTag t = new CompoundTag();
                t.m_128359_("forge:id", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.m_7981_(e.m_19544_())));
                t.m_128344_("Amplifier", (byte) e.m_19564_());
                t.m_128405_("Duration", e.m_19557_());
                list.add(t);
            }
            tag.m_128365_("ActiveEffects", list);
        }
    }
}
