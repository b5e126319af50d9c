package com.prirevo.exthaum.infusion;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.api.crafting.InfusionRecipe;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.aspect.Aspects;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.research.PlayerKnowledge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * The infusion-matrix multiblock controller, with a server-authoritative flow:
 * <ul>
 *   <li>{@link #serverTick} — the tick loop: re-validate the multiblock periodically, count up, and run
 *       {@link InfusionCycle#tick} when active.</li>
 *   <li>{@link #craftingStart} — triggered on player right-click: scan pedestals, look up the
 *       {@link InfusionRecipes recipe}, scale the essentia cost, and begin the ritual.</li>
 *   <li>{@link #advanceRecipe} — the production state machine: drain XP, draw 1 essentia per cycle, consume
 *       pedestal items one ingredient at a time, then {@link #craftingFinish} when nothing's left.</li>
 * </ul>
 * Essentia is drawn through the {@link EssentiaSupply} seam; running short costs stability.
 */
public class InfusionMatrixBlockEntity extends BlockEntity implements InfusionAltar {
    // NBT keys.
    private static final String K_STATE = "Infusion";
    private static final String K_ACTIVE = "Active";
    private static final String K_COUNT = "Count";
    private static final String K_INPUT = "RecipeInput";
    private static final String K_INGREDIENTS = "RecipeIngredients";
    private static final String K_ESSENTIA = "RecipeEssentia";
    private static final String K_OUTPUT = "RecipeOutput";
    private static final String K_OUTPUT_TYPE = "RecipeOutputType";
    private static final String K_PLAYER = "RecipePlayer";
    private static final String K_TYPE = "RecipeType";
    private static final String K_XP = "RecipeXP";
    private static final String K_ITEM_COUNT = "ItemCount";
    private static final String K_STALLED = "Stalled";

    // recipeOutputType sentinel: an ItemStack output vs. a non-empty tag name = an NBT tag written under
    // that key.
    private static final String OUTPUT_IS_ITEM = "@";
    // An enchantment output is saved by its registry id under this type.
    private static final String OUTPUT_IS_ENCHANTMENT = "@enchantment";

    /** Knowledge flag meaning "this player has been hit by instability"; granted in {@link #onBotchLesson}. */
    private static final String KEY_INSTABILITY = "!INSTABILITY";

    /**
     * Stability, multipliers, cadence and the crafting flag live here and are saved under K_STATE.
     */
    private final InfusionState state = new InfusionState();
    /** Server-tick counter driving the periodic multiblock re-validation; incremented only in
     *  {@link #serverTick}. */
    private int count;

    /** Live {@code active} flag, re-validated periodically; controls whether {@link InfusionCycle} runs. */
    private boolean active;
    private boolean checkSurroundings = true;
    /** Pedestal positions, refreshed by {@link #scanPedestals}. */
    private final List<BlockPos> pedestals = new ArrayList<>();
    /** Problem block positions reported by the surroundings scan. */
    private final List<BlockPos> problemBlocks = new ArrayList<>();

    // ---- the in-progress recipe (what production consumes). Snapshotted when craftingStart fires, so
    //      changing pedestals after the fact can't break in-flight ingredient matching. ----
    @Nullable private ItemStack recipeInput;
    private final List<ItemStack> recipeIngredients = new ArrayList<>();
    private AspectAmounts recipeEssentia = new AspectAmounts();
    /**
     * Holds an ItemStack, a Tag named by recipeOutputLabel, an Enchantment, or null.
     */
    @Nullable private Object recipeOutput;
    @Nullable private String recipeOutputLabel;
    @Nullable private String recipePlayer;
    /** 1 = XP-drain recipe. */
    private int recipeType;
    private int recipeXP;
    /** Countdown until the next ingredient consumption. */
    private int itemCount;
    /** Production cycles since the last ingredient was found on a pedestal. */
    private int stalledCycles;
    /** The stall has crossed {@code stallCycles} — surfaced to the HUD. Cleared when an ingredient is drawn. */
    private boolean stalled;

    public InfusionMatrixBlockEntity(BlockPos pos, BlockState state) {
        super(InfusionRegistry.MATRIX_BE.get(), pos, state);
    }

    @Override
    public ServerLevel level() {
        // Assumes a server level; callers reach this only from server-side paths.
        return (ServerLevel) Objects.requireNonNull(this.f_58857_);
    }

    @Override
    public BlockPos pos() { return this.f_58858_; }

    @Override
    public InfusionState state() { return this.state; }

    @Override
    public boolean isActive() { return this.active; }

    /** Is a ritual in flight? */
    public boolean isCrafting() { return this.state.crafting; }

    /** The central pedestal — two blocks straight down, exactly under the matrix. */
    public BlockPos centralPedestal() {
        // Two blocks straight down, matching the (0, -2, 0) check in validLocation.
        return this.f_58858_.m_6625_(2);
    }

    @Nullable
    private PedestalBlockEntity pedestalAt(BlockPos pos) {
        if (this.f_58857_ == null) return null;
        return this.f_58857_.m_7702_(pos) instanceof PedestalBlockEntity ped ? ped : null;
    }

    /** Is the currently-loaded central item matched to the active recipe's input? Read by the HUD. */
    @Override
    public boolean isCentralInputPresent() {
        // With no ritual armed, the central input is never reported as present.
        if (this.recipeInput == null || this.recipeInput.m_41619_()) return false;
        PedestalBlockEntity ped = pedestalAt(centralPedestal());
        if (ped == null) return false;
        return matchesForCrafting(ped.m_8020_(0), this.recipeInput);
    }

    @Override
    public List<BlockPos> pedestals() { return this.pedestals; }

    // ── InfusionAltar ──────────────────────────────────────────────────

    @Override
    public boolean tryMitigate(BlockPos pedestal, int cost) {
        PedestalBlockEntity ped = pedestalAt(pedestal);
        if (ped == null) return false;
        BlockPos mitigator = ped.findInstabilityMitigator();
        if (mitigator == null) return false;
        // No mitigation is applied yet, so every room action lands at full strength.
        return false;
    }

    @Override
    public void ejectItem(BlockPos pedestal, int kind) {
        PedestalBlockEntity ped = pedestalAt(pedestal);
        // An empty or missing pedestal is left alone, with no sound.
        if (ped == null || ped.m_8020_(0).m_41619_()) return;
        // throw the item off the pedestal, then save and show the emptied pedestal
        Containers.m_19002_(level(), pedestal, ped);
        ped.m_6596_();
        level().m_7260_(pedestal, ped.m_58900_(), ped.m_58900_(), 3);
        level().m_5594_(null, pedestal, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.4F, 1.2F);
    }

    @Override
    public void onCraftAborted() {
        if (this.f_58857_ == null) return;
        clearRecipe();
        this.f_58857_.m_5594_(null, this.f_58858_, SoundEvents.f_11738_, SoundSource.BLOCKS, 1.0F, 0.6F);
        m_6596_();
        sync();
    }

    @Override
    public void onBotchLesson() {
        if (this.f_58857_ == null) return;
        double r = InfusionConfig.get().effectRadius;
        for (Player player : this.f_58857_.m_45976_(Player.class,
                new AABB(this.f_58858_).m_82400_(r))) {
            PlayerKnowledge knowledge = PlayerKnowledge.of(player);
            // Each player is told only once; the knowledge flag marks that they have already
            // received it.
            if (knowledge.isKnown(KEY_INSTABILITY)) continue;
            knowledge.setComplete(KEY_INSTABILITY);
            player.m_5661_(Component.m_237115_("exthaum.got.instability")
                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), true);
        }
    }

    // ── tick ───────────────────────────────────────────────────────────

    public static void serverTick(Level level, BlockPos pos, BlockState blockState,
                                  InfusionMatrixBlockEntity be) {
        if (!(level instanceof ServerLevel)) return;
        be.count++;

        // The one-shot flag is set on construction, on activation, and after an unpaid essentia
        // cycle; it is consumed here.
        if (be.checkSurroundings) {
            be.checkSurroundings = false;
            be.scanPedestals();
        }

        // Re-validate the multiblock every 100 ticks when idle, every 20 ticks while crafting.
        int checkEvery = be.state.crafting ? 20 : 100;
        // The check interval follows the crafting flag, so starting a ritual moves validation from
        // every 100 ticks to every 20.
        if (be.count % checkEvery == 0) {
            boolean valid = be.validLocation();
            // Losing the structure deactivates the matrix and skips this tick's cycle. The ritual
            // state itself is kept.
            if (!valid && be.active) { be.active = false; be.m_6596_(); be.sync(); return; }
            // Regaining the structure rescans before the cycle runs this same tick.
            if (valid && !be.active) { be.active = true; be.scanPedestals(); be.m_6596_(); be.sync(); }
        }

        if (!be.active) return;
        InfusionCycle.Outcome outcome = InfusionCycle.tick(be);
        if (outcome != InfusionCycle.Outcome.IDLE) { be.m_6596_(); be.sync(); }
    }

    // ── multiblock shape ───────────────────────────────────────────────

    /**
     * The structure: the central pedestal two blocks below the matrix, and four
     * {@link InfusionRegistry#PILLAR_TAG} pillars at the diagonal corners on the same level.
     */
    public boolean validLocation() {
        if (this.f_58857_ == null) return false;
        // The central block must be a PedestalBlock; the four corners at (±1, -2, ±1) must carry
        // the pillar tag.
        if (!(this.f_58857_.m_8055_(this.f_58858_.m_7918_(0, -2, 0)).m_60734_() instanceof PedestalBlock)) return false;
        // Stepping by 2 visits only -1 and +1, giving the four diagonal corners.
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dz = -1; dz <= 1; dz += 2) {
                BlockState pillar = this.f_58857_.m_8055_(this.f_58858_.m_7918_(dx, -2, dz));
                if (!pillar.m_204336_(InfusionRegistry.PILLAR_TAG)) return false;
            }
        }
        return true;
    }

    /** Scans the surroundings for pedestals, refreshes {@link #problemBlocks}, and takes the per-cycle
     *  multipliers (replenish, cost, danger, cycle delay) from the scan result. */
    public void scanPedestals() {
        this.pedestals.clear();
        this.problemBlocks.clear();
        if (this.f_58857_ == null) return;
        InfusionSurroundings.Result r = InfusionSurroundings.scan(this.f_58857_, this.f_58858_, InfusionConfig.get());
        this.pedestals.addAll(r.pedestals());
        this.problemBlocks.addAll(r.problemBlocks());
        this.state.stabilityReplenish = r.replenish();
        this.state.costMult = r.costMult();
        this.state.dangerCount = r.dangerCount();
        this.state.countDelay = r.countDelay();
    }

    public List<BlockPos> problemBlocks() { return this.problemBlocks; }

    // ── crafting start ─────────────────────────────────────────────────

    /** Called when the player right-clicks the matrix: try to start a ritual from what's on the pedestals. */
    public void craftingStart(Player player) {
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return;
        // Starting on a broken structure turns the matrix off rather than leaving it flagged
        // active.
        if (!validLocation()) { this.active = false; m_6596_(); sync(); return; }
        InfusionConfig cfg = InfusionConfig.get();

        // Re-scan so changed surroundings are honoured and problemBlocks are current.
        scanPedestals();
        PedestalBlockEntity central = pedestalAt(centralPedestal());
        ItemStack input = central == null ? ItemStack.f_41583_ : central.m_8020_(0);
        if (input.m_41619_()) return; // nothing on the centre pedestal → nothing to infuse

        // Snapshot — recipe lookups use the snapshot, so mutating the pedestals mid-craft won't break matching.
        ItemStack inputCopy = input.m_41777_();
        List<ItemStack> components = new ArrayList<>();
        // Component copies are taken in pedestal-list order, which is the order production later
        // consumes them in.
        for (BlockPos pedestalPos : this.pedestals) {
            PedestalBlockEntity ped = pedestalAt(pedestalPos);
            if (ped == null) continue;
            ItemStack s = ped.m_8020_(0);
            if (!s.m_41619_()) components.add(s.m_41777_());
        }
        // A ritual needs at least one non-empty pedestal item besides the central input.
        if (components.isEmpty()) return;

        InfusionRecipe recipe = InfusionRecipes.find(components, inputCopy, player);
        // costMult is raised to the floor even when no recipe matched, so the stored multiplier
        // can change on a failed start.
        if (this.state.costMult < cfg.costMultFloor) this.state.costMult = cfg.costMultFloor;
        if (recipe == null) return; // no match → stays idle, waiting for a different input

        // Arm the ritual.
        this.recipeType = 0; this.recipeXP = 0; this.itemCount = 0; this.stalledCycles = 0; this.stalled = false;
        this.recipeInput = inputCopy;
        this.recipeIngredients.clear();
        this.recipeIngredients.addAll(components);

        Object out = recipe.getRecipeOutput(player, inputCopy, components);
        // A recipe returning an Object[] of length 2 or more means a tag output: element 0 becomes
        // the label (through String.valueOf, so null becomes "null") and element 1 the tag. Any
        // other value is kept as the output itself.
        if (out instanceof Object[] pair && pair.length >= 2) { // an NBT-tag output: {label, tag}
            this.recipeOutputLabel = String.valueOf(pair[0]);
            this.recipeOutput = pair[1];
        } else {
            this.recipeOutputLabel = null;
            this.recipeOutput = out;
        }
        float instability = recipe.getInstability(player, inputCopy, components);
        AspectAmounts bill = recipe.getAspects(player, inputCopy, components);
        AspectAmounts scaled = new AspectAmounts();
        if (bill != null) for (var e : bill.view().entrySet()) {
            // The per-aspect cost is truncated toward zero. For example, 5 at costMult 0.75 gives
            // 3; an aspect that scales below 1 is dropped from the bill entirely.
            int n = (int) (e.getValue() * this.state.costMult);
            if (n > 0) scaled.add(e.getKey(), n);
        }
        this.recipeEssentia = scaled;
        // The crafter is stored by profile name and looked up again by name for stall notices and
        // the crafting event; if that player is offline, both are skipped.
        this.recipePlayer = player.m_36316_().getName();

        InfusionCycle.begin(this, instability, this.state.costMult);

        this.f_58857_.m_5594_(null, this.f_58858_, SoundEvents.f_11736_, SoundSource.BLOCKS, 0.5F, 1.0F);
        m_6596_();
        sync();
        // Crafting-flow breadcrumb: crafter, resolved instability, cost multiplier, essentia bill, ingredient count.
        ThaumMod.LOGGER.debug("[THAUM/INFUSION] ritual started at {} by {} — instability {}, costMult {}, essentia [{}], {} ingredient(s)",
                this.f_58858_, this.recipePlayer, instability, this.state.costMult, this.recipeEssentia, this.recipeIngredients.size());
    }

    // ── production state machine (called every cycle by InfusionCycle) ─

    /**
     * One production cycle: drain XP (XP recipes) → draw 1 essentia → pull one matching ingredient off the
     * pedestals every {@code itemCount} cycles → complete when both run dry.
     */
    @Override
    public void advanceRecipe() {
        if (this.f_58857_ == null || !this.state.crafting) return;
        InfusionConfig cfg = InfusionConfig.get();
        ServerLevel serverLevel = level();
        RandomSource random = serverLevel.f_46441_;

        // ── XP phase ─────────────────────────────────────────────────
        if (this.recipeType == 1 && this.recipeXP > 0) {
            List<Player> targets = serverLevel.m_45976_(Player.class,
                    new AABB(this.f_58858_).m_82400_(cfg.effectRadius));
            // With nobody in range the cycle does nothing at all: no creep, no essentia and no
            // stall count.
            if (targets.isEmpty()) return; // nothing within range to drain
            for (Player target : targets) {
                boolean creative = target.m_150110_().f_35937_;
                if (!creative && target.f_36078_ <= 0) continue;
                if (!creative) target.m_6749_(-1); // drain ONE level
                this.recipeXP--;
                // Damage is a random whole number in [0, xpDrainDamageSpan), so a roll of zero is
                // possible.
                target.m_6469_(serverLevel.m_269111_().m_269425_(), random.m_188503_(cfg.xpDrainDamageSpan));
                serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_11852_, SoundSource.BLOCKS, 1.0F, 2.0F + random.m_188501_() * 0.4F);
                this.state.countDelay = cfg.cycleTicks; // XP cycles run at the fixed drain cadence
                m_6596_(); sync();
                return;
            }
            // Players in range but none with levels → the essentia creep still runs.
            essentiaCreep(random, cfg.essentiaCreepDenominator, cfg);
            return;
        }
        if (this.recipeType == 1 && this.recipeXP == 0) {
            // XP exhausted → fall back to the standard pace.
            this.state.countDelay = cfg.cycleDelayTicks();
        }

        // guard a 0/negative delay so the count can never wedge
        if (this.state.countDelay < 1) this.state.countDelay = 1;

        // ── essentia: one unit of an owed aspect per cycle; each aspect that can't be drawn costs stability ─────
        if (essentiaOwed() > 0) {
            EssentiaSupply supply = EssentiaSupply.Holder.get();
            // iterate a snapshot so draining a count to zero can't break the loop
            for (Aspect aspect : new ArrayList<>(this.recipeEssentia.view().keySet())) {
                int owed = this.recipeEssentia.get(aspect);
                if (owed <= 0) continue;
                // At most one unit is drawn per cycle. Every owed aspect tried before a successful
                // draw has already cost essentiaStarveStabilityCost, so three unsuppliable aspects
                // cost three times that in one cycle.
                if (supply.drainOne(serverLevel, this.f_58858_, aspect, cfg.essentiaRange)) {
                    this.recipeEssentia.add(aspect, -1);
                    m_6596_(); sync();
                    return; // one draw per cycle
                }
                // this aspect couldn't be supplied → pay in stability
                state.stability -= cfg.essentiaStarveStabilityCost;
                m_6596_(); sync();
            }
            // Once no owed aspect could be drawn, a fresh surroundings scan is requested for the
            // next tick.
            checkSurroundings = true;
            return;
        }

        // ── done? (all ingredients consumed) → fabricate ───────────
        if (this.recipeIngredients.isEmpty()) {
            this.state.crafting = false;
            this.stalledCycles = 0;
            this.stalled = false;
            craftingFinish(this.recipeOutput, this.recipeOutputLabel);
            // clearRecipe inside craftingFinish has already nulled this unless finishing returned
            // early.
            this.recipeOutput = null; // already cleared by clearRecipe
            m_6596_(); sync();
            return;
        }

        // ── consume one ingredient (or wait) ──────────────────────
        for (int a = 0; a < this.recipeIngredients.size(); a++) {
            ItemStack want = this.recipeIngredients.get(a);
            for (BlockPos pedestalPos : this.pedestals) {
                PedestalBlockEntity ped = pedestalAt(pedestalPos);
                if (ped == null) continue;
                ItemStack held = ped.m_8020_(0);
                if (held.m_41619_() || !matchesForCrafting(held, want)) continue;
                // Finding any matching ingredient resets the stall count, even while its draw
                // countdown is still running.
                if (this.stalledCycles > 0) clearStall(); // an ingredient is being drawn → no longer stuck
                if (this.itemCount == 0) {
                    // first cycle on THIS item — start the draw countdown
                    this.itemCount = cfg.ingredientCycles;
                    // Block event 11 goes to the pedestal being drawn from, once when its
                    // countdown starts.
                    serverLevel.m_7696_(pedestalPos, serverLevel.m_8055_(pedestalPos).m_60734_(), 11, 0);
                } else {
                    // Post-decrement: the test reads the old value, so with ingredientCycles = 3
                    // the item is removed on the third cycle after the first match (3, 2, then 1
                    // passes the test), and itemCount is left at 0 ready for the next ingredient.
                    if (this.itemCount-- <= 1) {
                        ItemStack remainder = held.getCraftingRemainingItem();
                        // The pedestal keeps the item's crafting remainder if it has one.
                        // Otherwise the slot is emptied.
                        ped.m_6836_(0, remainder.m_41619_() ? ItemStack.f_41583_ : remainder.m_41777_());
                        // Removing at index a is safe here because the return below leaves the
                        // loop at once.
                        this.recipeIngredients.remove(a);
                        m_6596_();
                    }
                }
                return;
            }
            // Runs once for each wanted ingredient that no pedestal held this cycle, with a
            // denominator of 1 + a. The first missing ingredient (a = 0) always passes the roll,
            // the second has a 1-in-2 chance, and so on.
            essentiaCreep(random, 1 + a, cfg);
        }
        // No pedestal held any remaining ingredient this cycle — wait for one.
        noteStalledCycle(serverLevel, cfg);
    }

    /**
     * A production cycle elapsed with nothing consumed (an ingredient isn't at a pedestal yet). Counts the
     * stall; on crossing {@code stallCycles} latches the HUD flag and, if enabled, logs and tells the
     * crafter. Re-reminds every {@code stallNoticeCycles}.
     */
    private void noteStalledCycle(ServerLevel serverLevel, InfusionConfig cfg) {
        this.stalledCycles++;
        // flipped is true only on the single cycle where the count first reaches stallCycles.
        boolean flipped = !this.stalled && this.stalledCycles >= cfg.stallCycles;
        if (flipped) { this.stalled = true; m_6596_(); sync(); }
        // The HUD flag still latches when notices are turned off; only the log and chat are
        // skipped.
        if (!cfg.showPendingIngredients) return;
        boolean remind = this.stalled && !flipped
                && ((this.stalledCycles - cfg.stallCycles) % cfg.stallNoticeCycles) == 0;
        if (!flipped && !remind) return;

        String names = pendingIngredientNames();
        ThaumMod.LOGGER.info("[THAUM/INFUSION] ritual at {} STALLED: still needs [{}] (crafter {})",
                this.f_58858_, names, this.recipePlayer);
        ServerPlayer crafter = (this.recipePlayer == null || this.recipePlayer.isEmpty())
                ? null : serverLevel.m_7654_().m_6846_().m_11255_(this.recipePlayer);
        if (crafter != null) {
            crafter.m_5661_(Component.m_237110_("exthaum.infusion.pending", pendingIngredientsComponent()), false);
        }
    }

    /** An ingredient is moving again — reset the stall count and lift the HUD flag if it was up. */
    private void clearStall() {
        this.stalledCycles = 0;
        if (this.stalled) { this.stalled = false; m_6596_(); sync(); }
    }

    /** HUD-facing: has the ritual paused waiting on an ingredient? Clears the moment one is drawn. */
    public boolean isStalled() { return this.stalled; }

    /** The ingredients still un-fed in the active recipe. Read-only copies. */
    public List<ItemStack> pendingIngredients() {
        List<ItemStack> out = new ArrayList<>(this.recipeIngredients.size());
        for (ItemStack s : this.recipeIngredients) out.add(s.m_41777_());
        return out;
    }

    /** The pending ingredients as a Component list ("item, item x2") — feeds the crafter chat line. */
    public Component pendingIngredientsComponent() {
        MutableComponent out = Component.m_237119_();
        boolean first = true;
        for (ItemStack s : this.recipeIngredients) {
            if (!first) out.m_130946_(", ");
            first = false;
            out.m_7220_(s.m_41786_());
            if (s.m_41613_() > 1) out.m_130946_(" x" + s.m_41613_());
        }
        return out;
    }

    /** Plain-text form of the pending ingredients, for the log and the debug readout. */
    public String pendingIngredientNames() {
        StringBuilder sb = new StringBuilder();
        for (ItemStack s : this.recipeIngredients) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(s.m_41786_().getString());
            if (s.m_41613_() > 1) sb.append(" x").append(s.m_41613_());
        }
        return sb.toString();
    }

    /** Idle-cycle essentia creep: 1-in-denominator chance to add one unit of a random owed aspect back to the
     *  bill, at a stability cost. */
    private void essentiaCreep(RandomSource random, int denominator, InfusionConfig cfg) {
        List<Aspect> owed = new ArrayList<>();
        // Only aspects still owed can creep, so a settled bill never grows back.
        for (var e : this.recipeEssentia.view().entrySet()) if (e.getValue() > 0) owed.add(e.getKey());
        if (owed.isEmpty()) return;
        // The denominator is clamped to at least 1, so a value of 0 or below always fires.
        if (random.m_188503_(Math.max(1, denominator)) != 0) return;
        this.recipeEssentia.add(owed.get(random.m_188503_(owed.size())), 1);
        this.state.stability -= cfg.essentiaStarveStabilityCost;
        m_6596_(); sync();
    }

    private int essentiaOwed() {
        int total = 0;
        for (var n : this.recipeEssentia.view().values()) if (n > 0) total += n;
        return total;
    }

    // ── craftingFinish ─────────────────────────────────────────────────

    /**
     * Fabricates the ritual's output onto the central pedestal. {@code out} is an ItemStack, an NBT Tag that
     * {@code label} names, or an Enchantment. An ItemStack output inherits the central item's wear; a tag
     * output is added to the central item under {@code label}; an enchantment is raised one level. Then fires
     * the Forge crafting event for the crafter and resets.
     */
    public void craftingFinish(@Nullable Object out, @Nullable String label) {
        if (this.f_58857_ == null) return;
        PedestalBlockEntity ped = pedestalAt(centralPedestal());
        if (ped == null) return;
        ItemStack on = ped.m_8020_(0);

        if (out instanceof ItemStack result) {
            ItemStack crafted = result.m_41777_();
            // inherit wear: preserve the consumed item's damage fraction on the replacement
            if (on.m_41763_() && on.m_41768_()) {
                // Wear is carried over as a fraction of max damage. For example, 50/250 on the
                // input applied to a 1000-durability result gives 200; an already-damaged result
                // is left unchanged.
                float dmg = (float) on.m_41773_() / on.m_41776_();
                if (crafted.m_41763_() && !crafted.m_41768_()) {
                    crafted.m_41721_((int) (crafted.m_41776_() * dmg));
                }
            }
            ped.m_6836_(0, crafted);
        } else if (out instanceof Tag tag && label != null) {
            // A tag output is written into the central item under the label key, overwriting any
            // existing tag with that name.
            on.m_41700_(label, tag);
            ped.m_6596_();
        }
        else if (out instanceof Enchantment enchantment) {
            // The existing enchantments are copied into an ordered map so the rewrite keeps their
            // order.
            Map<Enchantment, Integer> enchantments = new LinkedHashMap<>(EnchantmentHelper.m_44831_(on));
            // one level above the current one (0 if absent)
            enchantments.put(enchantment, EnchantmentHelper.m_44843_(enchantment, on) + 1);
            EnchantmentHelper.m_44865_(enchantments, on);
            ped.m_6596_();
        }
        // Forge event with the crafting container — fired before recipeIngredients are cleared.
        if (this.recipePlayer != null && this.f_58857_.m_7654_() != null) {
            ServerPlayer p = this.f_58857_.m_7654_().m_6846_().m_11255_(this.recipePlayer);
            if (p != null) {
                // This must run before clearRecipe, because the container is built from
                // recipeIngredients, which clearRecipe empties.
                ForgeEventFactory.firePlayerCraftingEvent(p, ped.m_8020_(0),
                        new SimpleContainer(this.recipeIngredients.toArray(new ItemStack[0])));
            }
        }

        clearRecipe();
        m_6596_(); sync();
        // block event 12 on the central pedestal marks the finished craft
        this.f_58857_.m_7696_(centralPedestal(), this.f_58857_.m_8055_(centralPedestal()).m_60734_(), 12, 0);
        this.f_58857_.m_5594_(null, this.f_58858_, SoundEvents.f_11887_, SoundSource.BLOCKS, 0.5F, 1.0F);
        ThaumMod.LOGGER.debug("[THAUM/INFUSION] ritual finished at {}", this.f_58858_);
    }

    private void clearRecipe() {
        this.state.reset();
        this.recipeEssentia = new AspectAmounts();
        this.recipeIngredients.clear();
        this.recipeInput = null;
        this.recipeOutput = null;
        this.recipeOutputLabel = null;
        this.recipePlayer = null;
        this.recipeType = 0; this.recipeXP = 0; this.itemCount = 0; this.stalledCycles = 0; this.stalled = false;
    }

    // ── helpers ────────────────────────────────────────────────────────

    /**
     * Item compare: same item, then every top-level key of the recipe's non-empty NBT must exist on the
     * input with an equal {@code toString}. Two empty stacks match; an empty and a non-empty one don't.
     */
    public static boolean matchesForCrafting(ItemStack slot, ItemStack recipe) {
        // An empty stack only matches another empty stack.
        if (slot.m_41619_() || recipe.m_41619_()) return slot.m_41619_() && recipe.m_41619_();
        if (slot.m_41720_() != recipe.m_41720_()) return false;
        CompoundTag wanted = recipe.m_41783_();
        // A recipe stack without NBT matches any NBT on the slot. Extra keys on the slot never
        // cause a mismatch.
        if (wanted == null || wanted.m_128456_()) return true;
        CompoundTag have = slot.m_41783_();
        if (have == null) return false;
        for (String key : wanted.m_128431_()) {
            Tag mine = have.m_128423_(key);
            if (mine == null) return false;
            Tag theirs = wanted.m_128423_(key);
            // Top-level values are compared by their SNBT text, so nested compounds must match
            // exactly, not as a subset.
            if (theirs == null || !mine.toString().equals(theirs.toString())) return false;
        }
        return true;
    }

    // ── activation ─

    /** Right-click on the matrix: start a ritual when active and idle, otherwise activate a valid structure. */
    public boolean onActivate(Player player) {
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return false;
        // When the matrix is active and idle, a right-click starts a ritual; while a ritual runs
        // it does nothing.
        if (this.active && !this.state.crafting) { craftingStart(player); return true; }
        if (!this.active && validLocation()) {
            // Activation only flags the matrix; the rescan happens on the next server tick.
            this.active = true; this.checkSurroundings = true; m_6596_(); sync(); return true;
        }
        return false;
    }

    /**
     * Testing entry: stage a ritual without a real InfusionRecipe — snapshot an arbitrary input, use the given
     * instability, and optionally seed the stability.
     */
    public void beginTestRitual(ItemStack input, float instability, @Nullable Float seedStability) {
        this.recipeInput = input.m_41777_();
        // The active flag follows the structure check, so a test ritual on an invalid spot stays
        // inert in serverTick.
        this.active = validLocation(); // a ritual can't run off the structure
        scanPedestals();
        InfusionCycle.begin(this, instability, this.state.costMult);
        if (seedStability != null) {
            // clamp into the engine's own band (floor..cap)
            this.state.stability = Mth.m_14036_(seedStability, InfusionConfig.get().stabilityFloor, InfusionConfig.get().stabilityCap);
        }
        m_6596_(); sync();
        ThaumMod.LOGGER.info("[THAUM/INFUSION] TEST ritual started at {} — instability {}, stability {}, input {}",
                this.f_58858_, instability, this.state.stability, this.recipeInput.m_41786_().getString());
    }

    // ── networking ────────────────────────────────────────────────────

    /** Pushes the current state to clients so animations + HUD can read it. Server-only. */
    private void sync() {
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            // Flag 3 both notifies neighbours and sends the update to clients; on the client side
            // this does nothing.
            this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ── debug ─

    /** A readout of the whole engine, built from the live fields. */
    public List<String> debugLines(InfusionConfig cfg) {
        List<String> out = new ArrayList<>();
        // A delay of zero or below falls back to the configured default, which keeps the
        // per-second divisions from dividing by zero.
        int delay = state.countDelay > 0 ? state.countDelay : cfg.cycleDelayTicks();

        out.add("engine        enabled=" + cfg.enabled + "  (data/exthaum/thaum/infusion.json)");
        out.add("multiblock    validLocation=" + validLocation() + "  active=" + this.active
                + "  central=" + centralPedestal());
        out.add("ritual        crafting=" + this.state.crafting + "  input="
                + (this.recipeInput == null ? "-" : this.recipeInput.m_41786_().getString())
                + "  inputPresent=" + isCentralInputPresent());

        out.add(String.format("stability     %.2f / %d  tier=%s  replenish=%.2f  lossCeiling=%.3f",
                this.state.stability, cfg.stabilityCap, this.state.tier(cfg),
                this.state.stabilityReplenish, this.state.lossPerCycle(cfg)));

        out.add(String.format("botch         %.3f %%/cycle = %.2f %%/s",
                this.state.botchChance(cfg) * 100.0,
                this.state.botchChance(cfg) * 100.0 * (20.0 / delay)));

        out.add("cadence       countDelay=" + delay + "t = " + String.format("%.1f", 20.0 / delay)
                + " cycles/s   (ticksSinceCycle=" + this.state.ticksSinceCycle + ", count=" + this.count + ")");

        out.add("essentia      owed=" + essentiaOwed() + "  [" + this.recipeEssentia.toString() + "]  supply="
                + (EssentiaSupply.Holder.isReal() ? "REAL" : (cfg.essentiaScaffold ? "SCAFFOLD (free!)" : "NONE")));

        out.add("ingredients   " + this.recipeIngredients.size() + " left  itemCount=" + this.itemCount
                + "  pedestals=" + this.pedestals.size()
                + "  stalled=" + this.stalled + "  pending=[" + pendingIngredientNames() + "]");

        // Values taken from the surroundings scan.
        out.add(String.format("room          replenish=%.3f  costMult=%.4f  danger=%d  problemBlocks=%d",
                this.state.stabilityReplenish, this.state.costMult,
                this.state.dangerCount, this.problemBlocks.size()));

        // The in-flight recipe.
        out.add("recipe        costMult=" + this.state.costMult + "  instability=" + this.state.recipeInstability
                + "  type=" + this.recipeType + "  xp=" + this.recipeXP
                + "  out=" + (this.recipeOutput == null ? "-" : describeOutput()));
        return out;
    }

    private String describeOutput() {
        if (this.recipeOutput instanceof ItemStack s) return s.m_41786_().getString() + " x" + s.m_41613_();
        if (this.recipeOutput instanceof Tag) return "NBT under '" + this.recipeOutputLabel + "'";
        if (this.recipeOutput instanceof Enchantment e) return "enchantment " + e.m_44704_();
        return String.valueOf(this.recipeOutput);
    }

    // ── persistence + sync ────────────────────────────────────────────

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.state.load(tag.m_128469_(K_STATE));
        this.active = tag.m_128471_(K_ACTIVE);
        this.count = tag.m_128451_(K_COUNT);
        this.stalled = tag.m_128471_(K_STALLED);

        // A missing input key restores null, the idle marker checked by isCentralInputPresent.
        this.recipeInput = tag.m_128441_(K_INPUT) ? ItemStack.m_41712_(tag.m_128469_(K_INPUT)) : null;
        this.recipeIngredients.clear();
        // Type 10 selects compound entries; empty stacks are skipped, so an empty list means the
        // ritual is ready to finish.
        ListTag list = tag.m_128437_(K_INGREDIENTS, 10);
        for (int i = 0; i < list.size(); i++) {
            ItemStack s = ItemStack.m_41712_(list.m_128728_(i));
            if (!s.m_41619_()) this.recipeIngredients.add(s);
        }

        this.recipeEssentia = new AspectAmounts();
        CompoundTag essentia = tag.m_128469_(K_ESSENTIA);
        for (String key : essentia.m_128431_()) {
            Aspect a = Aspects.byTag(key);
            // Unknown aspect keys are dropped, so the bill can shrink after a reload.
            if (a == null) { ThaumMod.LOGGER.warn("[THAUM/INFUSION] matrix at {} had unknown aspect '{}' saved; dropped", this.f_58858_, key); continue; }
            this.recipeEssentia.add(a, essentia.m_128451_(key));
        }

        // An empty type string means there is no output; "@" means an ItemStack; "@enchantment" an
        // enchantment by id; any other string is the label of a tag output.
        String kind = tag.m_128461_(K_OUTPUT_TYPE);
        if (OUTPUT_IS_ITEM.equals(kind)) {
            this.recipeOutputLabel = null;
            this.recipeOutput = ItemStack.m_41712_(tag.m_128469_(K_OUTPUT));
        } else if (OUTPUT_IS_ENCHANTMENT.equals(kind)) {
            this.recipeOutputLabel = null;
            this.recipeOutput = BuiltInRegistries.f_256876_.m_7745_(ResourceLocation.m_135820_(tag.m_128461_(K_OUTPUT)));
        } else if (!kind.isEmpty()) {
            this.recipeOutputLabel = kind;
            this.recipeOutput = tag.m_128423_(K_OUTPUT);
        } else {
            this.recipeOutputLabel = null;
            this.recipeOutput = null;
        }

        // An empty name is the saved form of null.
        this.recipePlayer = tag.m_128461_(K_PLAYER);
        if (this.recipePlayer.isEmpty()) this.recipePlayer = null;
        this.recipeType = tag.m_128451_(K_TYPE);
        this.recipeXP = tag.m_128451_(K_XP);
        this.itemCount = tag.m_128451_(K_ITEM_COUNT);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_(K_STATE, this.state.save(new CompoundTag()));
        tag.m_128379_(K_ACTIVE, this.active);
        tag.m_128405_(K_COUNT, this.count);

        tag.m_128379_(K_STALLED, this.stalled);

        if (this.recipeInput != null) tag.m_128365_(K_INPUT, this.recipeInput.m_41739_(new CompoundTag()));
        if (!this.recipeIngredients.isEmpty()) {
            ListTag list = new ListTag();
            for (ItemStack s : this.recipeIngredients) if (!s.m_41619_()) list.add(s.m_41739_(new CompoundTag()));
            tag.m_128365_(K_INGREDIENTS, list);
        }
        CompoundTag essentia = new CompoundTag();
        for (var e : this.recipeEssentia.toTagMap().entrySet()) essentia.m_128405_(e.getKey(), e.getValue());
        tag.m_128365_(K_ESSENTIA, essentia);

        // An output that is none of an ItemStack, an enchantment or a labelled tag writes no type
        // key and loads back as null.
        if (this.recipeOutput instanceof ItemStack stack) {
            tag.m_128359_(K_OUTPUT_TYPE, OUTPUT_IS_ITEM);
            tag.m_128365_(K_OUTPUT, stack.m_41739_(new CompoundTag()));
        } else if (this.recipeOutput instanceof Enchantment enchantment) {
            tag.m_128359_(K_OUTPUT_TYPE, OUTPUT_IS_ENCHANTMENT);
            tag.m_128359_(K_OUTPUT, String.valueOf(BuiltInRegistries.f_256876_.m_7981_(enchantment)));
        } else if (this.recipeOutput instanceof Tag out && this.recipeOutputLabel != null) {
            tag.m_128359_(K_OUTPUT_TYPE, this.recipeOutputLabel);
            tag.m_128365_(K_OUTPUT, out);
        }
        // null is saved as "" because load turns "" back into null.
        tag.m_128359_(K_PLAYER, this.recipePlayer == null ? "" : this.recipePlayer);
        tag.m_128405_(K_TYPE, this.recipeType);
        tag.m_128405_(K_XP, this.recipeXP);
        tag.m_128405_(K_ITEM_COUNT, this.itemCount);
    }

    /**
     * Client sync tag: when {@code showPendingIngredients} is off, the stall flag and the ingredient list are
     * left out.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The client tag reuses the full save so that both sides read the same keys.
        m_183515_(tag);
        // With pending ingredients hidden, clients receive neither the stall flag nor the
        // ingredient list.
        if (!InfusionConfig.get().showPendingIngredients) {
            tag.m_128473_(K_STALLED);
            tag.m_128473_(K_INGREDIENTS);
        }
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
