package com.prirevo.exthaum.golemancy.seals;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * A seal placed on a block face: the seal type plus what every placed seal carries
 * (priority, tint, lock, redstone control, owner, area). Kept by {@link SealsLevelData}.
 */
public class SealEntity implements ISealEntity {
    private final SealPos sealPos;
    private final ISeal seal;
    private byte priority;
    private byte color;
    private boolean locked;
    private boolean redstone;
    /**
     * An empty string means no owner was set; save writes it as it is.
     */
    private String owner = "";
    private BlockPos area;

    public SealEntity(SealPos sealPos, ISeal seal) {
        this.sealPos = sealPos;
        this.seal = seal;
        // An ISealConfigArea seal starts 1 deep along the face's axis and 3 on the other two;
        // any other seal works the single cell in front of its face.
        Direction face = sealPos.face();
        // For example, a face on the y axis gives 3, 1, 3 and one on the x axis gives 1, 3, 3.
        this.area = seal instanceof ISealConfigArea
                ? new BlockPos(face.m_122429_() == 0 ? 3 : 1, face.m_122430_() == 0 ? 3 : 1, face.m_122431_() == 0 ? 3 : 1)
                : new BlockPos(1, 1, 1);
    }

    public ISeal getSeal() {
        return seal;
    }

    @Override
    public SealPos getSealPos() {
        return sealPos;
    }

    @Override
    public BlockPos getArea() {
        return area;
    }

    public byte getColor() {
        return color;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /** Ticks the seal, unless its chunk is not loaded. */
    public void tickSealEntity(ServerLevel level) {
        if (!level.m_46749_(sealPos.pos())) return;
        seal.tickSeal(level, this);
    }

    /** Nothing on the client reads seals yet, so there is nothing to send. */
    public void syncToClient(Level level) {
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("pos", sealPos.pos().m_121878_());
        // Stored as the Direction ordinal. load indexes Direction.values() with it, so the two
        // must agree.
        tag.m_128344_("face", (byte) sealPos.face().ordinal());
        tag.m_128359_("type", seal.getKey());
        tag.m_128344_("priority", priority);
        tag.m_128344_("color", color);
        tag.m_128379_("locked", locked);
        tag.m_128379_("redstone", redstone);
        tag.m_128359_("owner", owner);
        // Packed with the same call as pos and unpacked the same way in load.
        tag.m_128356_("area", area.m_121878_());
        // The seal writes its own data into this same tag, so its keys must not reuse the ones
        // written above.
        seal.writeCustomNBT(tag);
        return tag;
    }

    /** The saved seal, or null when its type is no longer registered. */
    @Nullable
    public static SealEntity load(CompoundTag tag) {
        // The type comes first: without a registered factory, the rest of the tag is ignored.
        ISeal seal = SealRegistry.create(tag.m_128461_("type"));
        if (seal == null) return null;
        // The constructor sets a default area, which the saved area overwrites below.
        SealEntity se = new SealEntity(new SealPos(BlockPos.m_122022_(tag.m_128454_("pos")),
                Direction.values()[tag.m_128445_("face")]), seal);
        se.priority = tag.m_128445_("priority");
        se.color = tag.m_128445_("color");
        se.locked = tag.m_128471_("locked");
        se.redstone = tag.m_128471_("redstone");
        se.owner = tag.m_128461_("owner");
        se.area = BlockPos.m_122022_(tag.m_128454_("area"));
        // Runs after the common fields, in the same order as save.
        seal.readCustomNBT(tag);
        return se;
    }

    @Override
    public String toString() {
        return "SealEntity[" + seal.getKey() + " @ " + sealPos.pos().m_123344_() + " " + sealPos.face()
                + " owner=" + owner + "]";
    }
}
