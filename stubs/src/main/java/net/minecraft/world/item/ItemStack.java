// Plain stand-in of net.minecraft.world.item.ItemStack, written from the mod's calls.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

/** An item, a count and an optional tag. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        Item it = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(tag.m_128461_("id")));
        if (it == null) return f_41583_;
        ItemStack s = new ItemStack(it, tag.m_128445_("Count"));
        if (tag.m_128425_("tag", 10)) s.tag = tag.m_128469_("tag").m_6426_();
        return s;
    }

    public CompoundTag m_41739_(CompoundTag into) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        into.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        into.m_128344_("Count", (byte) count);
        if (tag != null) into.m_128365_("tag", tag.m_6426_());
        return into;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int n) { count = n; }

    public void m_41774_(int n) { count -= n; }

    public void m_41769_(int n) { count += n; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.m_6426_();
        return c;
    }

    public ItemStack m_255036_(int n) {
        ItemStack c = m_41777_();
        if (!c.m_41619_()) c.m_41764_(n);
        return c;
    }

    public ItemStack m_41620_(int n) {
        int k = Math.min(n, count);
        ItemStack c = m_255036_(k);
        m_41774_(k);
        return c;
    }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }

    @Nullable public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag t) { tag = t; }

    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public java.util.stream.Stream<TagKey<Item>> m_204131_() { return BuiltInRegistries.f_257033_.tagsOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())); }

    public boolean m_204117_(TagKey<Item> t) { return BuiltInRegistries.f_257033_.isInTag(m_41720_(), t); }

    public int m_41741_() { return m_41720_().m_41459_(); }

    /** isCorrectToolForDrops */
    public boolean m_41735_(net.minecraft.world.level.block.state.BlockState state) { return m_41720_().m_8096_(state); }

    /** getDestroySpeed */
    public float m_41691_(net.minecraft.world.level.block.state.BlockState state) { return m_41720_().m_8102_(this, state); }

    /** getAttributeModifiers for the slot */
    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute,
            net.minecraft.world.entity.ai.attributes.AttributeModifier> m_41638_(net.minecraft.world.entity.EquipmentSlot slot) {
        // Minecraft first reads an AttributeModifiers list from the tag; this stub always asks the
        // item.
        return m_41720_().m_7167_(slot);
    }

    public ItemStack getCraftingRemainingItem() { return m_41720_().getCraftingRemainingItem(this); }

    /** addTagElement */
    public void m_41700_(String key, net.minecraft.nbt.Tag value) { m_41784_().m_128365_(key, value); }

    /**
     * The Unbreakable tag is ignored here; Minecraft treats a stack with it set as not damageable.
     */
    public boolean m_41763_() { return !m_41619_() && m_41720_().m_41465_(); }

    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }

    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    public int m_41776_() { return m_41720_().m_41462_(); }

    /** Damages the stack by n (creative players excepted) and breaks it at its maximum. */
    public <T extends LivingEntity> void m_41622_(int n, T user, java.util.function.Consumer<T> onBroken) {
        if (!m_41763_()) return;
        if (user instanceof net.minecraft.world.entity.player.Player p && p.m_150110_().f_35937_) return;
        // Minecraft skips this client-side and lets Unbreaking cancel points at random; here n
        // counts in full.
        m_41721_(m_41773_() + n);
        if (m_41773_() >= m_41776_()) {
            onBroken.accept(user);
            m_41774_(1);
            m_41721_(0);
        }
    }

    public Component m_41786_() {
        if (tag != null && tag.m_128425_("display", 10) && tag.m_128469_("display").m_128425_("Name", 8)) {
            // Minecraft parses Name as a JSON text component; this stub shows the raw string as
            // literal text.
            return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        }
        return m_41720_().m_7626_(this);
    }

    /** getTooltipLines: the name, then what the item adds. */
    public java.util.List<Component> m_41651_(@Nullable net.minecraft.world.entity.player.Player player, TooltipFlag flag) {
        // Minecraft adds enchantment and attribute lines too.
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41720_() != b.m_41720_()) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        // Empty tags count as none here; Minecraft compares tags as they are.
        return Objects.equals(a.tag == null || a.tag.m_128456_() ? null : a.tag, b.tag == null || b.tag.m_128456_() ? null : b.tag);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
