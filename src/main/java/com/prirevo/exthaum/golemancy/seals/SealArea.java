package com.prirevo.exthaum.golemancy.seals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/**
 * The geometry of a seal's work area, in block space.
 *
 * The area starts at the cell in front of the seal's face, reaches {@code area - 1} further blocks
 * along the face normal and {@code area - 1} blocks to each side along the other two axes.
 */
public final class SealArea {
    private SealArea() {}

    /** The block bounds a placed seal works in. */
    public static AABB boundsFor(ISealEntity seal) {
        return boundsFor(seal.getSealPos().pos(), seal.getSealPos().face(), seal.getArea());
    }

    /** As {@link #boundsFor(ISealEntity)}, for a seal given by position, face and area. */
    public static AABB boundsFor(BlockPos pos, Direction face, BlockPos area) {
        int fx = face.m_122429_(), fy = face.m_122430_(), fz = face.m_122431_();

        // the cell in front of the face, stretched along the normal and grown sideways
        AABB box = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
        // Moves the block cell one step along the face normal, so the seal's own block is never in
        // the area.
        box = box.m_82386_(fx, fy, fz);
        // Stretches only along the normal, by area - 1 in the face's direction; with a 3 area on
        // UP the box covers y+1 to y+3.
        box = box.m_82363_(
                fx != 0 ? (area.m_123341_() - 1) * fx : 0,
                fy != 0 ? (area.m_123342_() - 1) * fy : 0,
                fz != 0 ? (area.m_123343_() - 1) * fz : 0);
        // Grows both ways on the two side axes; area 3 gives 5 blocks, from -2 to +2.
        return box.m_82377_(
                fx == 0 ? area.m_123341_() - 1 : 0,
                fy == 0 ? area.m_123342_() - 1 : 0,
                fz == 0 ? area.m_123343_() - 1 : 0);
    }

    /**
     * The {@code count}-th position of the seal's work area, stepping through z first, then x,
     * then y.
     */
    public static BlockPos posInArea(ISealEntity seal, int count) {
        BlockPos pos = seal.getSealPos().pos();
        Direction face = seal.getSealPos().face();
        BlockPos area = seal.getArea();

        int fx = face.m_122429_(), fy = face.m_122430_(), fz = face.m_122431_();
        // Side axes span 2*(area-1)+1 blocks, the normal axis area blocks; area 3 gives 5 and 3.
        int xx = 1 + (area.m_123341_() - 1) * (fx == 0 ? 2 : 1);
        int yy = 1 + (area.m_123342_() - 1) * (fy == 0 ? 2 : 1);
        int zz = 1 + (area.m_123343_() - 1) * (fz == 0 ? 2 : 1);
        // Negative faces walk the normal axis backwards from the face.
        int qx = fx != 0 ? fx : 1, qy = fy != 0 ? fy : 1, qz = fz != 0 ? fz : 1;
        // count wraps with the modulo, so any non-negative count lands in the area; with zz=5,
        // xx=5, count 27 gives y step 1, x 0, z 2.
        int y = qy * (count / zz / xx) % yy + fy;
        int x = qx * (count / zz) % xx + fx;
        int z = qz * count % zz + fz;
        // Side axes are shifted by half their span to centre on the seal; span 5 shifts by 2.
        return pos.m_7918_(x - (fx == 0 ? xx / 2 : 0), y - (fy == 0 ? yy / 2 : 0), z - (fz == 0 ? zz / 2 : 0));
    }

    /** The inclusive block iteration over an {@link #boundsFor} AABB. */
    public static Iterable<BlockPos> blocksIn(AABB box) {
        // Ceil minus one turns the exclusive max corner into the last block inside, so a 0..3 box
        // gives blocks 0, 1 and 2.
        return BlockPos.m_121976_(
                (int) Math.floor(box.f_82288_), (int) Math.floor(box.f_82289_), (int) Math.floor(box.f_82290_),
                (int) Math.ceil(box.f_82291_) - 1, (int) Math.ceil(box.f_82292_) - 1, (int) Math.ceil(box.f_82293_) - 1);
    }
}
