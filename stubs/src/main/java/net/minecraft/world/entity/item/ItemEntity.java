// Plain stand-in of net.minecraft.world.entity.item.ItemEntity, written from the mod's calls.
package net.minecraft.world.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped stack: it falls until it rests on a block and lives five minutes. */
public class ItemEntity extends Entity {
    /**
     * These items never merge with nearby like stacks, unlike the game's.
     */
    public static final EntityType<ItemEntity> TYPE = BuiltInRegistries.f_256780_.register(
            new ResourceLocation("minecraft", "item"),
            new EntityType<ItemEntity>(ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, false));

    private ItemStack stack = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    @Nullable private UUID thrower;
    /** bobOffs: where in its bob the item starts. */
    public final float f_31983_ = f_19796_.m_188501_() * (float) Math.PI * 2.0F;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    public ItemStack m_32055_() { return stack; }

    public void m_32045_(ItemStack s) { stack = s; }

    /** setDefaultPickUpDelay: half a second. */
    public void m_32060_() { pickupDelay = 10; }

    public int age() { return age; }

    /** setPickUpDelay */
    public void m_32010_(int ticks) { pickupDelay = ticks; }

    /** setThrower: the player who dropped or threw it. */
    public void m_32052_(@Nullable UUID id) { thrower = id; }

    /** getOwner: the thrower, while it is in this server level. */
    @Nullable
    public Entity m_19749_() {
        if (thrower == null || m_9236_().f_46443_) return null;
        for (Entity e : m_9236_().entities()) if (thrower.equals(e.m_20148_())) return e;
        return null;
    }

    /** The client's tick of this entity, which the stand-in shares with the server: Forge's item hook, with the client level in view. */
    public void clientTick(Level client) {
        Level own = m_9236_();
        setLevel(client);
        stack.m_41720_().onEntityItemUpdate(stack, this);
        setLevel(own);
    }

    @Override
    protected void baseTick() {
        if (stack.m_41720_().onEntityItemUpdate(stack, this)) return;
        if (stack.m_41619_()) { m_146870_(); return; }
        if (pickupDelay > 0) pickupDelay--;
        // Fixed at 6000 ticks here; Forge takes the lifespan from the item.
        if (++age >= 6000) { m_146870_(); return; }
        net.minecraft.world.phys.Vec3 m = m_20184_();
        if (m.f_82479_ != 0 || m.f_82481_ != 0) {
            // horizontal motion, slowed by the air and more by the ground
            m_6034_(m_20185_() + m.f_82479_, m_20186_(), m_20189_() + m.f_82481_);
            // Ground drag is 0.6 for every block here; the game uses the block's friction, so ice
            // differs.
            double drag = f_19861_ ? 0.6 * 0.98 : 0.98;
            m_20334_(Math.abs(m.f_82479_) < 0.003 ? 0 : m.f_82479_ * drag, 0, Math.abs(m.f_82481_) < 0.003 ? 0 : m.f_82481_ * drag);
        }
        // Falls a flat 0.2 a tick here; the game's items speed up by 0.04 a tick.
        double ny = m_20186_() - 0.04 * 5;
        BlockPos below = BlockPos.m_274446_(new net.minecraft.world.phys.Vec3(m_20185_(), ny, m_20189_()));
        // It rests on the top of the block's shape under it, so it falls into hollow blocks.
        double top = floorAt(below);
        if (!Double.isNaN(top) && ny <= below.m_123342_() + top) {
            ny = below.m_123342_() + top;
            f_19861_ = true;
        } else {
            f_19861_ = false;
        }
        if (ny != m_20186_()) m_6034_(m_20185_(), Math.max(ny, m_20186_() - 0.2), m_20189_());
        BlockPos in = m_20183_();
        var state = m_9236_().m_8055_(in);
        state.m_60734_().m_7892_(state, m_9236_(), in, this);
    }

    /** The highest shape box of the block at pos under this item's x and z, NaN for none. */
    private double floorAt(BlockPos pos) {
        var state = m_9236_().m_8055_(pos);
        if (state.m_60795_()) return Double.NaN;
        double fx = m_20185_() - pos.m_123341_(), fz = m_20189_() - pos.m_123343_(), top = Double.NaN;
        for (net.minecraft.world.phys.AABB b : state.m_60734_().m_5940_(state, m_9236_(), pos,
                net.minecraft.world.phys.shapes.CollisionContext.m_82749_()).m_83299_()) {
            if (fx >= b.f_82288_ && fx <= b.f_82291_ && fz >= b.f_82290_ && fz <= b.f_82293_) {
                top = Double.isNaN(top) ? b.f_82292_ : Math.max(top, b.f_82292_);
            }
        }
        return top;
    }

    /** setNoPickUpDelay */
    public void m_32061_() { pickupDelay = 0; }

    /** playerTouch: the player takes what fits of the stack, with Forge's pick-up events. */
    public void m_6123_(net.minecraft.world.entity.player.Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || stack.m_41619_()) return;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.player.EntityItemPickupEvent(player, this));
        ItemStack before = stack.m_41777_();
        player.m_150109_().m_36054_(stack);
        int taken = before.m_41613_() - stack.m_41613_();
        if (taken <= 0) return;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.player.PlayerEvent.ItemPickupEvent(player, this, before.m_255036_(taken)));
        if (stack.m_41619_()) m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        stack = ItemStack.m_41712_(tag.m_128469_("Item"));
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
    }
}
