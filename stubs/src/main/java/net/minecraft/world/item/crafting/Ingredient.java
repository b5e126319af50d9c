// Plain stand-in of net.minecraft.world.item.crafting.Ingredient, written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Accepts stacks of any of its items, or of any item in its tag. */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), null);

    private final List<ItemStack> stacks;
    @Nullable private final TagKey<Item> tag;

    protected Ingredient(List<ItemStack> stacks, @Nullable TagKey<Item> tag) {
        this.stacks = stacks;
        this.tag = tag;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return m_43927_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        List<ItemStack> list = Arrays.stream(stacks).filter(s -> !s.m_41619_()).toList();
        return list.isEmpty() ? f_43901_ : new Ingredient(list, null);
    }

    public static Ingredient m_204132_(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

    public ItemStack[] m_43908_() {
        if (tag == null) return stacks.toArray(ItemStack[]::new);
        List<ItemStack> out = new ArrayList<>();
        for (Holder<Item> h : BuiltInRegistries.f_257033_.m_206058_(tag)) out.add(new ItemStack(h.m_203334_()));
        return out.toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        if (tag != null) return stack.m_204117_(tag);
        for (ItemStack s : stacks) if (s.m_150930_(stack.m_41720_())) return true;
        return false;
    }

    public boolean m_43947_() { return tag == null && stacks.isEmpty(); }

    /** fromJson: {"item": id}, {"tag": id}, or an array of those. */
    public static Ingredient m_43917_(com.google.gson.JsonElement json) {
        // Elements are flattened to items here, so a tag inside an array is resolved at parse
        // time; an empty array yields the empty ingredient, where Minecraft throws.
        if (json.isJsonArray()) {
            List<ItemStack> all = new ArrayList<>();
            for (com.google.gson.JsonElement e : json.getAsJsonArray()) all.addAll(Arrays.asList(m_43917_(e).m_43908_()));
            return m_43927_(all.toArray(ItemStack[]::new));
        }
        com.google.gson.JsonObject o = json.getAsJsonObject();
        // "tag" wins over an "item" also present, and an entry with neither fails on a null read;
        // Minecraft rejects both with a JSON parse error.
        if (o.has("tag")) {
            return m_204132_(TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256913_,
                    new net.minecraft.resources.ResourceLocation(o.get("tag").getAsString())));
        }
        String id = o.get("item").getAsString();
        Item item = BuiltInRegistries.f_257033_.m_6612_(new net.minecraft.resources.ResourceLocation(id)).orElse(null);
        if (item == null) throw new com.google.gson.JsonSyntaxException("Unknown item '" + id + "'");
        return m_43929_(item);
    }

    /** toNetwork: the stacks it accepts. */
    public void m_43923_(net.minecraft.network.FriendlyByteBuf buf) {
        ItemStack[] items = m_43908_();
        buf.m_130130_(items.length);
        for (ItemStack s : items) buf.m_130055_(s);
    }

    public static Ingredient m_43940_(net.minecraft.network.FriendlyByteBuf buf) {
        ItemStack[] items = new ItemStack[buf.m_130242_()];
        for (int i = 0; i < items.length; i++) items[i] = buf.m_130267_();
        return m_43927_(items);
    }
}
