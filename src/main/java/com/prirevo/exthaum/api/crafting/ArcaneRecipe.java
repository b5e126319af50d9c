package com.prirevo.exthaum.api.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.item.CrystalEssenceItem;

import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Base for Exthaum's arcane recipes. Wraps a normal {@link CraftingRecipe} for the grid matching,
 * plus an optional research key, a vis cost and per-aspect crystal costs.
 *
 * Expected container layout:
 *   slots 0..8   the 3x3 grid that this recipe's pattern is matched against
 *   slots 9..14  the six crystal slots ({@link #CRYSTAL_SLOTS})
 */
public abstract class ArcaneRecipe implements IArcaneRecipe {


    /**
     * Slots 0..8 are the grid, so crystal slot i sits at index GRID_SLOTS + i, e.g. crystal slot 2
     * is container slot 11.
     */
    public static final int GRID_SLOTS = 9;
    public static final int CRYSTAL_SLOTS = 6;
    /**
     * GRID_SLOTS + CRYSTAL_SLOTS = 9 + 6; any smaller container makes matches return false and
     * assemble return an empty stack.
     */
    public static final int MIN_CONTAINER = 15;

    protected final ResourceLocation id;
    protected final String research;
    protected final int vis;
    protected final AspectAmounts crystals;

    // Placeholder menu for the temporary 3x3 container built in gridView.
    private static final AbstractContainerMenu DUMMY_MENU = new AbstractContainerMenu(null, -1) {
        public ItemStack m_7648_(Player p, int index) { return ItemStack.f_41583_; }

        public boolean m_6875_(Player p) { return false; }
    };

    protected ArcaneRecipe(ResourceLocation id, String research, int vis, AspectAmounts crystals) {

        this.id = id;
        // A null research key is stored as "", matching the IThaumcraftRecipe rule that "" means
        // no research is required.
        this.research = research == null ? "" : research;
        this.vis = vis;
        // A null crystal cost becomes an empty AspectAmounts, so crystalsPresent and writeCrystals
        // never see null.
        this.crystals = crystals == null ? new AspectAmounts() : crystals;
    }

    /** The underlying crafting recipe (shaped or shapeless) that handles grid matching/output. */
    protected abstract CraftingRecipe delegate();

    @Override
    public ResourceLocation m_6423_() {

        return id;
    }

    @Override
    public String getResearch() {

        return research;
    }

    @Override
    public String m_6076_() {

        return delegate().m_6076_();
    }

    @Override
    public int getVis() {

        return vis;
    }

    @Override
    public AspectAmounts getCrystals() {

        return crystals;
    }

    public RecipeType<?> m_6671_() {

        return ArcaneRecipes.ARCANE_TYPE.get();
    }

    @Override
    public CraftingBookCategory m_245232_() {

        return delegate().m_245232_();
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {

        return delegate().m_7527_();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {

        return delegate().m_8043_(registryAccess);
    }

    @Override
    public boolean m_8004_(int width, int height) {

        return delegate().m_8004_(width, height);
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {

        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {

        return matches((CraftingContainer) container, level);
    }

    /**
     * Builds the result from the grid slots through a 3x3 view; empty if the container is smaller
     * than {@link #MIN_CONTAINER}.
     */
    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {

        // Checked before gridView, which reads slots 0..8 and would fail on a container without
        // them.
        if (container.m_6643_() < MIN_CONTAINER) return ItemStack.f_41583_;
        return delegate().m_5874_(gridView(container), access);
    }

    /** Matches the crystal slots and the grid; vis is not checked here. */
    public boolean matches(CraftingContainer container, Level level) {

        if (container.m_6643_() < MIN_CONTAINER) return false;
        // Crystals are checked before the grid pattern, so a missing crystal rejects the recipe
        // without running the delegate's matcher.
        if (!crystalsPresent(container)) return false;
        return delegate().m_5818_(gridView(container), level);
    }

    /** Whether, for each required aspect, one of slots 9..14 holds enough crystals of it. */
    protected boolean crystalsPresent(CraftingContainer container) {

        // With no crystal cost the crystal slots are ignored entirely, whatever they hold.
        if (crystals.isEmpty()) return true;
        for (Map.Entry<Aspect, Integer> need : crystals.view().entrySet()) {

            boolean found = false;
            // Each aspect needs a single slot holding the whole amount; crystals of one aspect
            // split across two slots do not add up, e.g. 2 + 2 does not meet a cost of 4. One slot
            // can satisfy several aspects only if they are the same aspect.
            for (int i = 0; i < CRYSTAL_SLOTS; i++) {

                ItemStack s = container.m_8020_(GRID_SLOTS + i);
                if (!s.m_41619_() && s.m_41720_() instanceof CrystalEssenceItem crystal
                        && s.m_41613_() >= need.getValue() && crystal.aspectOf(s) == need.getKey()) {

                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /** A 3x3 view over our grid slots so the underlying CraftingRecipe sees what it expects. */
    protected static CraftingContainer gridView(CraftingContainer container) {

        // A container already 3x3 is passed through as is; otherwise the first nine slots are
        // copied into a fresh 3x3 container.
        if (container.m_39347_() == 3 && container.m_39346_() == 3) return container;
        CraftingContainer view = new TransientCraftingContainer(DUMMY_MENU, 3, 3);
        // The same stacks are put into the view, so it reflects the grid at the moment it is built
        // and is rebuilt on every call.
        for (int i = 0; i < GRID_SLOTS; i++) view.m_6836_(i, container.m_8020_(i));
        return view;
    }

    // ---- JSON / network helpers for the serializers ----

    /** Reads the optional "crystals": { "<aspect tag>": <amount>, ... } object. */
    protected static AspectAmounts readCrystals(JsonObject json) {

        AspectAmounts out = new AspectAmounts();
        // A missing "crystals" key, or one that is not an object, means no crystal cost.
        if (!json.has("crystals") || !json.get("crystals").isJsonObject()) return out;
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("crystals").entrySet()) {

            Aspect aspect = Aspects.byTag(e.getKey());
            // An unknown tag fails the whole recipe load instead of being dropped, unlike the
            // network reader below.
            if (aspect == null) throw new JsonSyntaxException("unknown aspect tag \"" + e.getKey() + "\" in crystals");
            out.add(aspect, e.getValue().getAsInt());
        }
        return out;
    }

    protected static void writeCrystals(FriendlyByteBuf buf, AspectAmounts crystals) {

        // Written as a count followed by tag/amount pairs; readCrystals(FriendlyByteBuf) must read
        // in exactly this order.
        Map<String, Integer> tags = crystals.toTagMap();
        buf.m_130130_(tags.size());
        for (Map.Entry<String, Integer> e : tags.entrySet()) {

            buf.m_130070_(e.getKey());
            buf.m_130130_(e.getValue());
        }
    }

    protected static AspectAmounts readCrystals(FriendlyByteBuf buf) {

        AspectAmounts out = new AspectAmounts();
        int n = buf.m_130242_();
        for (int i = 0; i < n; i++) {

            Aspect aspect = Aspects.byTag(buf.m_130277_());
            int amount = buf.m_130242_();
            // Tags the receiving side does not know are skipped, but their amount is still read so
            // the buffer stays aligned.
            if (aspect != null) out.add(aspect, amount);
        }
        return out;
    }
}
