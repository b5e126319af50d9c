// Plain stand-in of net.minecraft.world.entity.player.Player, written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>((t, l) -> null,
            net.minecraft.world.entity.MobCategory.MISC, 0.6F, 1.8F, false);

    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    @Nullable public AbstractContainerMenu f_36096_;
    protected int menuCounter;

    protected Player(Level level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        this.f_19820_ = profile.getId();
    }

    public GameProfile m_36316_() { return profile; }

    @Override public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    public Component m_5446_() { return m_7755_(); }

    public Abilities m_150110_() { return abilities; }

    /** May this player build at pos (no spawn protection here: only the may-build ability). */
    public boolean m_36204_(net.minecraft.core.BlockPos pos, net.minecraft.core.Direction face, ItemStack stack) { return abilities.f_35938_; }

    public Inventory m_150109_() { return inventory; }

    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns(this);

    /** getCooldowns */
    public net.minecraft.world.item.ItemCooldowns m_36335_() { return cooldowns; }

    /**
     * Points only add up here; Minecraft's giveExperiencePoints also raises the level and
     * progress.
     */
    private int experience;

    /** giveExperiencePoints */
    public void m_6756_(int points) { experience += points; }

    public boolean m_7500_() { return abilities.f_35937_; }

    public abstract void m_5661_(Component message, boolean actionBar);

    @Override public void m_213846_(Component message) { m_5661_(message, false); }

    public OptionalInt m_5893_(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    static {
        // Only health, speed and attack damage are set; Minecraft's player also has attack speed
        // and luck.
        net.minecraft.world.entity.ai.attributes.DefaultAttributes.SUPPLIERS.put(TYPE,
                net.minecraft.world.entity.ai.attributes.AttributeSupplier.m_22244_()
                        .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 20.0)
                        .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, 0.1)
                        .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_, 1.0).m_22265_());
    }

    /** Gives a stack: into the inventory, or dropped at the player's feet what does not fit. */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** drop: thrown from the eyes where the player looks, not to be picked up for two seconds, with the thrower if asked. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        e.m_32010_(40);
        if (includeThrowerName) e.m_32052_(m_20148_());
        float x = m_146909_() * Mth.f_144830_, y = m_146908_() * Mth.f_144830_;
        float cx = Mth.m_14089_(x), spin = f_19796_.m_188501_() * (float) Math.PI * 2.0F, off = 0.02F * f_19796_.m_188501_();
        e.m_20334_(-Mth.m_14031_(y) * cx * 0.3F + Math.cos(spin) * off,
                -Mth.m_14031_(x) * 0.3F + 0.1F + (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.1F,
                Mth.m_14089_(y) * cx * 0.3F + Math.sin(spin) * off);
        m_9236_().m_7967_(e);
        return e;
    }

    /** experienceLevel */
    public int f_36078_;

    /** giveExperienceLevels: adds (or with a negative count, takes) levels, never below 0. */
    public void m_6749_(int levels) { f_36078_ = Math.max(0, f_36078_ + levels); }

    /**
     * attack: the attack event may refuse; else the target takes the player's attack damage (the
     * held item's included), as a player attack.
     */
    public void m_5706_(net.minecraft.world.entity.Entity target) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, target))) return;
        // Minecraft's attack also weighs the attack cooldown, critical hits, knockback, sweeping
        // and enchantments; none of that happens here.
        target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_));
    }

    /**
     * One tick; carried stacks tick (Inventory.tick: inventoryTick, told whether selected), worn
     * armour ticks too (Forge's onArmorTick); items on or next to the player are picked up.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Items are picked up even by a dead or spectating player here; Minecraft skips both.
        for (net.minecraft.world.entity.Entity e : m_9236_().m_45933_(this, m_20191_().m_82377_(1.0, 0.5, 1.0))) {
            if (e instanceof ItemEntity item && item.m_6084_()) item.m_6123_(this);
        }
        for (java.util.List<ItemStack> list : java.util.List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).m_41619_()) list.get(i).m_41720_().m_6883_(list.get(i), m_9236_(), this, i, inventory.f_35977_ == i);
            }
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack s = m_6844_(slot);
            if (!s.m_41619_()) s.m_41720_().onArmorTick(s, m_9236_(), this);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only the inventory and selected slot are saved here, unlike Minecraft, which also saves
        // abilities, experience and food.
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }
}
