// Plain stand-in of net.minecraft.world.entity.item.ItemEntity, written from the mod's calls.
package net.minecraft.world.entity.item;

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
    public static final EntityType<ItemEntity> TYPE = BuiltInRegistries.f_256780_.register(
            new ResourceLocation("minecraft", "item"),
            new EntityType<ItemEntity>(ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, false));

    private ItemStack stack = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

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

    public void m_32010_(int ticks) { pickupDelay = ticks; }

    public boolean m_32063_() { return pickupDelay > 0; }

    public int age() { return age; }

    @Override
    protected void baseTick() {
        if (stack.m_41619_()) { m_146870_(); return; }
        if (pickupDelay > 0) pickupDelay--;
        if (++age >= 6000) { m_146870_(); return; }
        double ny = m_20186_() - 0.04 * 5;
        BlockPos below = BlockPos.m_274446_(new net.minecraft.world.phys.Vec3(m_20185_(), ny, m_20189_()));
        if (!m_9236_().m_8055_(below).m_60795_()) {
            ny = below.m_123342_() + 1.0;
            f_19861_ = true;
        } else {
            f_19861_ = false;
        }
        if (ny != m_20186_()) m_6034_(m_20185_(), Math.max(ny, m_20186_() - 0.2), m_20189_());
        BlockPos in = m_20183_();
        var state = m_9236_().m_8055_(in);
        state.m_60734_().m_7892_(state, m_9236_(), in, this);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        stack = ItemStack.m_41712_(tag.m_128469_("Item"));
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
    }
}
