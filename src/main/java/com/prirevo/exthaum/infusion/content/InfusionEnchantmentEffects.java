/*
 * Applies the world effects of infusion enchantments on the server by reacting to Forge events.
 * Attacks spread damage to nearby mobs, and sneak right-clicks scan for ore. Qualifying block
 * breaks are cancelled and redone through EnchantedHarvest, with refining, collector, burrowing
 * and destructive layered on. Mob drops are turned into following items or gain crystal essence.
 * Every handler requires live, then reads the enchantments from the held stack and returns early
 * when the relevant one is absent. The only shared state is LAST_FACE, written by left clicks on
 * blocks and read by the break handler that follows to orient the destructive 3x3 plane.
 */
package com.prirevo.exthaum.infusion.content;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.ThaumSetup;
import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.data.AspectAmounts;
import com.prirevo.exthaum.data.AspectLookup;
import com.prirevo.exthaum.item.CrystalEssenceItem;
import com.prirevo.exthaum.item.ThaumItems;
import com.prirevo.exthaum.sound.ThaumSoundRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * world effects of the infusion enchants. per-type logic lives in {@link EnchantedHarvest} and
 * {@link SoundingScan}, this class just wires them up to events
 */
public final class InfusionEnchantmentEffects {
    private InfusionEnchantmentEffects(){}

    /**
     * Last clicked block face per player UUID, overwritten on each server-side left click; onBreak
     * falls back to the look direction when a player has no entry.
     */
    private static final Map<UUID, Direction> LAST_FACE = new HashMap<>();

    /**
     * Gate for every handler: true only for a non-null player on the server side while
     * ThaumSetup.armed() holds, so the client half of each event is ignored and effects run once.
     */
    private static boolean live(Player player){
        return player != null && !player.m_9236_().f_46443_ && ThaumSetup.armed();
    }

    /** arcing: hit one mob, hits a few nearby too */
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event){
        Player player = event.getEntity();
        if(!live(player) || player.m_7655_() == null) return;
        ItemStack held = player.m_21205_();
        if(held.m_41619_()) return;
        if(!InfusionEnchantment.on(held).contains(InfusionEnchantment.ARCING)) return;
        // Only a target that is still alive triggers the arc.
        if(!event.getTarget().m_6084_()) return;
        arc(player, held, event.getTarget());
    }

    /** damages up to {@code rank} mobs around {@code primary}, returns how many were hit */
    public static int arc(Player player, ItemStack held, Entity primary){
        int rank = InfusionEnchantment.level(held, InfusionEnchantment.ARCING);
        // Searches the primary target's box, widened by 1.5 + rank horizontally and 1 + rank/2
        // vertically; with rank 2 that is 3.5 blocks sideways and 2 up and down.
        AABB box = primary.m_20191_().m_82377_(1.5d + rank, 1f + rank / 2f, 1.5d + rank);
        // The list excludes the player but usually includes the primary target itself, hence the
        // size check below asking for at least one more entity.
        List<Entity> targets = player.m_9236_().m_45933_(player, box);
        int count = 0;
        if (targets.size() > 1) {
            // Each extra mob takes half of the player's attack damage attribute; with 8 attack
            // damage that is 4 per swept mob.
            float damage = (float)player.m_21133_(Attributes.f_22281_);
            for(Entity e : targets){
                if(!e.m_6084_() || isFriendly(player, e)) continue;
                // Only mobs are swept, and the primary is skipped by id because the normal attack
                // already hits it.
                if(e instanceof Mob && e.m_19879_() != primary.m_19879_()){
                    Mob mob = (Mob)e;
                    player.m_21335_(mob);
                    // Enchant effects, knockback, the count and the slash effect follow only when
                    // the damage call reports it landed, so a mob that takes no damage doesn't use
                    // up a slot.
                    if(mob.m_6469_(player.m_269291_().m_269075_(player), damage * 0.5f)){
                        // post-damage enchant effects are best-effort
                        try{EnchantmentHelper.m_44823_(mob, player);}
                        catch(Exception ignored){}
                        // Yaw in degrees becomes radians; -sin and cos of it give the horizontal
                        // direction the player faces, so each mob is pushed 0.5 along that
                        // direction with a small upward lift.
                        float yaw = player.m_146908_() * (float)Math.PI / 180f;
                        mob.m_5997_(-Math.sin(yaw) * 0.5d, 0.1d, Math.cos(yaw) * 0.5d);
                        count++;
                        // slash effect from the primary target to each swept mob
                        SlashFxNetwork.send(primary, mob);
                    }
                }
                // Stops scanning once rank mobs have been hit.
                if(count >= rank) break;
            }
            // The sound and the player-to-primary slash happen once per swing, only if at least
            // one extra mob was hit; pitch varies between 0.9 and 1.1.
            if(count > 0) {
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ThaumSoundRegistry.WIND.get(), SoundSource.PLAYERS, 1f, 0.9f + player.m_9236_().f_46441_.m_188501_() * 0.2f);
                SlashFxNetwork.send(player, primary);
            }
        }
        return count;
    }

    /** self, allies, same vehicle, owned pets, and players when pvp is off: leave them alone */
    public static boolean isFriendly(Entity source, Entity target){
        // A null on either side counts as not friendly, while the same entity id counts as
        // friendly.
        if(source == null || target == null) return false;
        if(source.m_19879_() == target.m_19879_()) return true;
        if(source.m_20363_(target)) return true;
        if(source.m_7307_(target)) return true;
        if(target instanceof OwnableEntity){
            OwnableEntity pet = (OwnableEntity)target;
            if(pet.m_269323_() != null && pet.m_269323_().equals(source)) return true;
        }
        // Checked only on the server, where a server reference exists: any player target counts as
        // friendly while the server reports PvP as off.
        if(!target.m_9236_().f_46443_ && target instanceof Player && target.m_20194_() != null
                && !target.m_20194_().m_129799_()) return true;
        return false;
    }

    /** sounding: shift and right click, pings ore veins in range */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event){
        Player player = event.getEntity();
        if(!live(player)) return;
        ItemStack held = player.m_21120_(event.getHand());
        // Needs a non-empty stack in the clicking hand and the player sneaking.
        if(held.m_41619_() || !player.m_6144_()) return;
        List<InfusionEnchantment> list = InfusionEnchantment.on(held);
        if(!list.contains(InfusionEnchantment.SOUNDING)) return;
        // Each ping costs 5 durability; if the stack breaks, the break callback gets the hand that
        // clicked.
        held.m_41622_(5, player, user -> user.m_21190_(event.getHand()));
        BlockPos pos = event.getPos();
        // Faint, low-pitched feedback sound centred on the clicked block.
        player.m_9236_().m_6263_(null, pos.m_123341_() + 0.5d, pos.m_123342_() + 0.5d, pos.m_123343_() + 0.5d, ThaumSoundRegistry.WANDFAIL.get(), SoundSource.BLOCKS, 0.2f, 0.2f + player.m_9236_().f_46441_.m_188501_() * 0.2f);
        int level = InfusionEnchantment.level(held, InfusionEnchantment.SOUNDING);
        // Ore positions come back grouped; the debug line logs the group count and the range
        // SoundingScan derives from the level.
        List<List<BlockPos>> groups = SoundingScan.scan(player.m_9236_(), pos, level);
        ThaumMod.LOGGER.debug("[THAUM/INFUSION] sounding by {} at {}: {} ore group(s) within {}", player.m_7755_().getString(), pos, groups.size(), SoundingScan.range(level));
        // Results go only to the clicking player, and only when both the player and the level are
        // server types.
        if(player instanceof ServerPlayer && player.m_9236_() instanceof ServerLevel){
            SoundingFxNetwork.sendTo((ServerPlayer)player, SoundingFxMessage.of((ServerLevel)player.m_9236_(), groups));
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event){
        // The face hit by the last left click is kept per player, because the break event doesn't
        // carry it and destructive mining needs it to orient its 3x3 plane. Only the server side
        // records it, as only the server's break event reads it.
        if(live(event.getEntity()) && event.getFace() != null) LAST_FACE.put(event.getEntity().m_20148_(), event.getFace());
    }

    /** on break: burrowing, refining, collector and destructive handling */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event){
        // Returns at once while EnchantedHarvest.inHarvest is set, so breaks happening during an
        // enchanted harvest are not layered again.
        if(EnchantedHarvest.inHarvest) return;
        if(!(event.getPlayer() instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer)event.getPlayer();
        if(!live(player)) return;
        if(!(event.getLevel() instanceof ServerLevel)) return;
        ServerLevel level = (ServerLevel)event.getLevel();
        ItemStack held = player.m_21205_();
        if(held.m_41619_()) return;
        List<InfusionEnchantment> list = InfusionEnchantment.on(held);
        if(list.isEmpty()) return;
        BlockPos pos = event.getPos();
        BlockState state = event.getState();
        // Sneaking switches off burrowing, collector and destructive, but refining still applies.
        boolean sneaking = player.m_6144_();
        boolean effective = held.m_41735_(state);
        boolean collector = list.contains(InfusionEnchantment.COLLECTOR) && !sneaking;
        boolean refining = list.contains(InfusionEnchantment.REFINING);
        boolean destructive = list.contains(InfusionEnchantment.DESTRUCTIVE) && !sneaking;
        // Collector is passed as an entity for drops to follow and refining as a hook that
        // rewrites the drop list; null means that effect is off.
        Entity follow = collector ? player : null;
        EnchantedHarvest.DropHook hook = refining ? (drops -> refine(level, pos, held, drops)) : null;

        // Burrowing takes priority and excludes the other paths: the break is cancelled, 1
        // durability is spent and EnchantedHarvest.breakFurthestBlock removes the block it
        // chooses.
        if(effective && list.contains(InfusionEnchantment.BURROWING) && !sneaking && EnchantedHarvest.isBurrowable(level, pos)){
            event.setCanceled(true);
            held.m_41622_(1, player, user -> user.m_21190_(player.m_7655_()));
            EnchantedHarvest.breakFurthestBlock(level, pos, state, player, hook, follow);
            return;
        }

        boolean silk = EnchantmentHelper.m_44843_(Enchantments.f_44985_, held) > 0;
        // The tool must suit the block through silk touch, being the correct tool, or a destroy
        // speed above 1; otherwise vanilla handles the break untouched.
        if(!silk && !effective && !(held.m_41691_(state) > 1.0f)) return;
        if(!refining && !destructive && !collector) return; // nothing to layer
        event.setCanceled(true); // layered re-break: always our loot, never the vanilla instant drop
        // The clicked block is harvested with true, the destructive neighbours below with false.
        EnchantedHarvest.harvestBlock(level, player, pos, true, hook, follow);
        if(destructive){
            // Without a recorded face, the nearest direction to the player's look vector is used
            // instead.
            Direction face = LAST_FACE.get(player.m_20148_());
            if(face == null) face = Direction.m_122366_(player.m_20154_().f_82479_, player.m_20154_().f_82480_, player.m_20154_().f_82481_);
            for (int aa = -1; aa <= 1; aa++) {
                for (int bb = -1; bb <= 1; bb++) {
                    if ( aa != 0 || bb != 0) {
                        int xx = 0, yy = 0, zz = 0;
                        // Direction ordinals run DOWN, UP, NORTH, SOUTH, WEST, EAST: a top or
                        // bottom face gives an x-z plane, north or south an x-y plane, west or
                        // east a z-y plane; hitting a north face with aa=1, bb=-1 targets
                        // pos+(1,-1,0).
                        if (face.ordinal() <= 1) { xx = aa; zz = bb; }
                        else if (face.ordinal() <= 3) {
                            xx = aa;
                            yy = bb;
                        } else {
                            zz = aa;
                            yy = bb;
                        }
                        BlockPos target = pos.m_7918_(xx, yy, zz);
                        BlockState neighbour = level.m_8055_(target);
                        // Neighbours are skipped when air, when hardness is negative
                        // (unbreakable), or when the tool doesn't suit them.
                        if (!neighbour.m_60795_() && neighbour.m_60800_(level, target) >= 0.0f && (held.m_41735_(neighbour) || held.m_41691_(neighbour) > 1.0f)) {
                            held.m_41622_(1, player, user -> user.m_21190_(player.m_7655_()));
                            // Durability is paid before each neighbour; once the tool breaks, the
                            // rest of the plane is left standing.
                            if (held.m_41619_()) return;
                            EnchantedHarvest.harvestBlock(level, player, target, false, hook, follow);
                        }
                    }
                }
            }
        }
    }

    /**
     * Refining hook: fortune is 1 plus the refining level, so level 1 gives a 0.25 chance per
     * drop; EnchantedHarvest.refine returns a replacement, and only stacks that differ from the
     * original are swapped in place.
     */
    private static void refine(ServerLevel level, BlockPos pos, ItemStack held, List<ItemStack> drops){
        int fortune = 1 + InfusionEnchantment.level(held, InfusionEnchantment.REFINING);
        float chance = fortune * 0.125f; // 12.5% per item for each point of fortune
        boolean changed = false;
        for(int i = 0; i < drops.size(); i++){
            ItemStack drop = drops.get(i);
            ItemStack refined = EnchantedHarvest.refine(drop, chance, level.f_46441_);
            if(!ItemStack.m_150942_(drop, refined)){
                drops.set(i, refined);
                changed = true;
            }
        }
        // One sound per block, only if at least one drop changed.
        if(changed) level.m_5594_(null, pos, SoundEvents.f_11671_, SoundSource.PLAYERS, 0.2f, 0.7f + level.f_46441_.m_188501_() * 0.3f);
    }

    /** collector and essence handling for mob drops */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event){
        // Only kills whose damage source traces back to a player count.
        if(!(event.getSource().m_7639_() instanceof Player)) return;
        Player player = (Player)event.getSource().m_7639_();
        if(!live(player)) return;
        ItemStack held = player.m_21205_();
        if(held.m_41619_()) return;
        List<InfusionEnchantment> list = InfusionEnchantment.on(held);
        if(list.isEmpty()) return;
        LivingEntity victim = event.getEntity();
        boolean collector = list.contains(InfusionEnchantment.COLLECTOR);
        if(collector){
            List<ItemEntity> replaced = new ArrayList<>();
            for(ItemEntity drop : event.getDrops()){
                // Each drop is copied into a FollowingItemEntity at the same position and motion
                // with the default pickup delay, and the original is discarded; the event list is
                // replaced afterwards rather than edited during iteration.
                FollowingItemEntity follower = FollowingItemEntity.create(victim.m_9236_(), drop.m_20185_(), drop.m_20186_(), drop.m_20189_(), drop.m_32055_().m_41777_(), player);
                follower.m_20256_(drop.m_20184_());
                follower.m_32060_();
                drop.m_146870_();
                replaced.add(follower);
            }
            event.getDrops().clear();
            event.getDrops().addAll(replaced);
        }
        // Essence comes after the collector swap, so its crystals are built as followers directly
        // through the collector flag.
        if(list.contains(InfusionEnchantment.ESSENCE)){
            AspectAmounts amounts = AspectLookup.of(victim);
            if(amounts != null && !amounts.isEmpty()) event.getDrops().addAll(essenceDrops(victim, player, held, amounts, collector));
        }
    }

    /**
     * crystal essence drops for a killed entity. {@code source} wont be mutated
     */
    public static List<ItemEntity> essenceDrops(
            LivingEntity victim, Player player, ItemStack held,
            AspectAmounts source, boolean collector){
        List<ItemEntity> out = new ArrayList<>();
        RandomSource random = victim.m_9236_().f_46441_;
        // Works on a copy so amounts can be decremented as crystals are made.
        AspectAmounts aspects = new AspectAmounts(source);
        int rank = InfusionEnchantment.level(held, InfusionEnchantment.ESSENCE);
        if(rank <= 0) return out;
        List<Aspect> remaining = nonZero(aspects);
        // progress starts at 0 when a roll of 0 to 4 falls below rank, and at 99 otherwise so the loop never
        // runs; with rank of 2 that gives a 2 in 5 chance of any drop, and rank of 5 or more always
        // drops.
        int progress = (random.m_188503_(5) < rank) ? 0 : 99; // rank-in-5 chance of dropping anything at all
        // Crystals spawn at the victim's eye height.
        double x = victim.m_20185_(), y = victim.m_20186_() + victim.m_20192_(), z = victim.m_20189_();
        // Stops once progress reaches rank or every aspect is used up, so the total never exceeds the
        // entity's aspect amounts.
        while(progress < rank && !remaining.isEmpty()){
            // Picks uniformly among aspects still above zero, and each crystal uses up one of that
            // aspect.
            Aspect aspect = remaining.get(random.m_188503_(remaining.size()));
            if(aspects.get(aspect) > 0){
                aspects.add(aspect, -1);
                ItemStack stack = CrystalEssenceItem.make(ThaumItems.CRYSTAL_ESSENCE.get(), aspect, 1);
                out.add( collector ? FollowingItemEntity.create(victim.m_9236_(), x, y, z, stack, player)
                        : new ItemEntity(victim.m_9236_(), x, y, z, stack));
                progress++;
            }
            // Rebuilt after each pass so a used-up aspect can't be picked again.
            remaining = nonZero(aspects);
            // Each pass has a 1 in rank chance of adding 1 or 2 more to progress, so higher ranks tend to
            // keep dropping crystals longer; rank is at least 1 here, so the bound is never zero.
            if(random.m_188503_(rank) == 0) progress += 1 + random.m_188503_(2);
        }
        return out;
    }

    /**
     * Aspects with a positive amount, in the order the amounts view iterates them.
     */
    private static List<Aspect> nonZero(AspectAmounts amounts){
        List<Aspect> out = new ArrayList<>();
        for(Map.Entry<Aspect, Integer> e : amounts.view().entrySet()) if(e.getValue() > 0) out.add(e.getKey());
        return out;
    }
}
