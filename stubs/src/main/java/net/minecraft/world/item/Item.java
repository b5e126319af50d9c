// Plain stand-in of net.minecraft.world.item.Item, written from the mod's calls.
package net.minecraft.world.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item implements net.minecraft.world.level.ItemLike {
    @Override public Item m_5456_() { return this; }

    protected final int maxStackSize;
    protected final int maxDamage;
    protected final Rarity rarity;
    @javax.annotation.Nullable protected final net.minecraft.world.food.FoodProperties food;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        // Rarity never changes here; vanilla raises it for enchanted stacks.
        this.rarity = properties.rarity;
        this.food = properties.food;
    }

    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Food is ignored here; vanilla starts eating an edible item when the player can eat.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** interactLivingEntity: right-click on a living thing. */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Forge's hook, run before the clicked block is used. */
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) { return InteractionResult.PASS; }

    /** Forge's isDamageable */
    public boolean isDamageable(ItemStack stack) { return m_41465_(); }

    /** isFoil: enchanted stacks glint. */
    public boolean m_5812_(ItemStack stack) {
        return !net.minecraft.world.item.enchantment.EnchantmentHelper.m_44831_(stack).isEmpty();
    }

    /** getRarity */
    public Rarity m_41460_(ItemStack stack) { return rarity; }

    public boolean m_6832_(ItemStack stack, ItemStack repair) { return false; }

    public int m_41459_() { return maxStackSize; }

    public int m_41462_() { return maxDamage; }

    public boolean m_41465_() { return maxDamage > 0; }

    public String m_5524_() {
        var id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    /** builtInRegistryHolder: this item's holder in the item registry (its tags come with it). */
    public net.minecraft.core.Holder<Item> m_204114_() { return BuiltInRegistries.f_257033_.m_263177_(this); }

    @Override public String toString() {
        var id = BuiltInRegistries.f_257033_.m_7981_(this);
        // Full id here; vanilla's toString gives only the path.
        return id == null ? super.toString() : id.toString();
    }

    /** isCorrectToolForDrops: does this item harvest the block (plain items: no). */
    public boolean m_8096_(net.minecraft.world.level.block.state.BlockState state) { return false; }

    /** getDestroySpeed on the block: 1 for plain items. */
    public float m_8102_(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) { return 1.0F; }

    /** getDefaultAttributeModifiers: what holding it in the slot adds (plain items: nothing). */
    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute,
            net.minecraft.world.entity.ai.attributes.AttributeModifier> m_7167_(net.minecraft.world.entity.EquipmentSlot slot) {
        return com.google.common.collect.ImmutableMultimap.of();
    }

    /** Forge: what a crafting use leaves behind (plain items: nothing). */
    public ItemStack getCraftingRemainingItem(ItemStack stack) { return ItemStack.f_41583_; }

    /** Forge: each tick of a dropped stack of this item, on both sides; true skips the rest of the entity's tick. */
    public boolean onEntityItemUpdate(ItemStack stack, net.minecraft.world.entity.item.ItemEntity entity) { return false; }

    /** Forge: called each tick for worn armour. */
    public void onArmorTick(ItemStack stack, Level level, Player player) {}

    /**
     * There is no craftRemainder setting here, so the crafting remainder is always empty, unlike
     * vanilla.
     */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        @javax.annotation.Nullable net.minecraft.world.food.FoodProperties food;

        public Properties m_41489_(net.minecraft.world.food.FoodProperties f) { food = f; return this; }

        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = size;
            return this;
        }

        public Properties m_41503_(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }

        public Properties m_41497_(Rarity r) { rarity = r; return this; }
    }
}
