/*
 * Stores aspect amounts in an item stack's tag, as a compound under TAG_ASPECTS keyed by aspect
 * tag. The first stored aspect is used to name the stack and to colour its tooltip. make() builds
 * a stack of any item type, but writes an aspect only when that type is this class. getAspects and
 * setAspects form the read/write pair, and aspectOf, the display name and the tooltip all read
 * through getAspects.
 */
package com.prirevo.exthaum.item;

import com.prirevo.exthaum.api.aspects.IEssentiaContainerItem;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.data.AspectAmounts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class CrystalEssenceItem extends Item implements IEssentiaContainerItem {
    public static final String TAG_ASPECTS = "Aspects";
    public static final int BASE_AMOUNT = 1;

    public CrystalEssenceItem(Properties props) {
        super(props);
    }

    /**
     * The stack count is amount, while the stored aspect amount is always BASE_AMOUNT. For
     * example, make(type, aspect, 5) gives five items that each hold 1 of the aspect. A null
     * aspect, or a type that is not a CrystalEssenceItem, gives a stack with no aspect tag.
     */
    public static ItemStack make(net.minecraft.world.item.Item type, Aspect aspect, int amount) {
        ItemStack stack = new ItemStack(type, amount);
        if (type instanceof CrystalEssenceItem cei && aspect != null) {
            cei.setAspects(stack, new AspectAmounts().add(aspect, BASE_AMOUNT));
        }
        return stack;
    }

    public static ItemStack flux() {
        return make(ThaumItems.CRYSTAL_ESSENCE.get(), Aspects.FLUX, 1);
    }

    @Override
    public AspectAmounts getAspects(ItemStack stack) {
        AspectAmounts out = new AspectAmounts();
        // A null stack, or a stack with no tag, gives an empty AspectAmounts rather than null.
        if (stack == null || !stack.m_41782_()) return out;
        CompoundTag aspects = stack.m_41783_().m_128469_(TAG_ASPECTS);
        for (String key : aspects.m_128431_()) {
            Aspect aspect = Aspects.byTag(key);
            // Keys that don't resolve to a known aspect are skipped silently, so unknown entries
            // in the tag never show up.
            if (aspect != null) {
                out.add(aspect, aspects.m_128451_(key));
            }
        }
        return out;
    }

    @Override
    public void setAspects(ItemStack stack, AspectAmounts aspects) {
        // setAspects replaces the whole TAG_ASPECTS compound. Passing null aspects writes an empty
        // compound, which clears what was stored.
        if (stack == null) return;
        CompoundTag aspectsTag = new CompoundTag();
        if (aspects != null) {
            for (var entry : aspects.toTagMap().entrySet()) {
                aspectsTag.m_128405_(entry.getKey(), entry.getValue());
            }
        }
        stack.m_41784_().m_128365_(TAG_ASPECTS, aspectsTag);
    }

    @Override
    public boolean ignoreContainedAspects() {
        return false;
    }

    @Nullable
    public Aspect aspectOf(ItemStack stack) {
        // Returns the first key in the view's iteration order. For a stack holding several
        // aspects, which one that is depends on the key order AspectAmounts keeps.
        for (Aspect a : getAspects(stack).view().keySet()) {
            return a;
        }
        return null;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        Aspect a = aspectOf(stack);
        // Without an aspect the plain item name is used. Otherwise the key with ".of" added is
        // formatted with the aspect's translated name as its argument.
        if (a == null) return Component.m_237115_(this.m_5524_());
        return Component.m_237110_(this.m_5524_() + ".of",
                Component.m_237115_("exthaum.aspect." + a.tag()));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                        TooltipFlag flag) {
        Aspect a = aspectOf(stack);
        if (a == null) return;
        // Adds the aspect's translated name as one tooltip line, tinted with the aspect's colour.
        tooltip.add(Component.m_237115_("exthaum.aspect." + a.tag()).m_130938_(s -> s.m_178520_(a.color())));
    }
}
