// Plain stand-in of net.minecraft.core.Direction, written from the mod's calls.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import net.minecraft.util.StringRepresentable;

/** The six block faces, in the game's order DOWN, UP, NORTH, SOUTH, WEST, EAST. */
public enum Direction implements StringRepresentable {
    DOWN(1, -1, Axis.Y, 0, -1, 0),
    UP(0, -1, Axis.Y, 0, 1, 0),
    NORTH(3, 2, Axis.Z, 0, 0, -1),
    SOUTH(2, 0, Axis.Z, 0, 0, 1),
    WEST(5, 1, Axis.X, -1, 0, 0),
    EAST(4, 3, Axis.X, 1, 0, 0);

    /** Horizontal faces by 2D data value: SOUTH 0, WEST 1, NORTH 2, EAST 3. */
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int opposite;
    private final int data2d;
    private final Axis axis;
    private final int stepX, stepY, stepZ;

    Direction(int opposite, int data2d, Axis axis, int stepX, int stepY, int stepZ) {
        this.opposite = opposite;
        this.data2d = data2d;
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** getOpposite */
    public Direction m_122424_() { return values()[opposite]; }
    /** get2DDataValue: SOUTH 0, WEST 1, NORTH 2, EAST 3; -1 for UP and DOWN. */
    public int m_122416_() { return data2d; }
    /** getStepX */
    public int m_122429_() { return stepX; }
    /** getStepY */
    public int m_122430_() { return stepY; }
    /** getStepZ */
    public int m_122431_() { return stepZ; }
    /** getName: "north" etc. */
    public String m_122433_() { return name().toLowerCase(Locale.ROOT); }

    /** getSerializedName: same as the name. */
    @Override
    public String m_7912_() { return m_122433_(); }

    @Override
    public String toString() { return m_122433_(); }

    /** from2DDataValue: the horizontal face for 0..3, wrapping. */
    public static Direction m_122407_(int value) {
        return BY_2D[Math.abs(value % 4)];
    }

    /** fromYRot: the horizontal face a yaw in degrees looks toward (0 = south, 90 = west). */
    public static Direction m_122364_(double yRot) {
        return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    /** getNearest: the face whose normal points most along the vector; NORTH for a zero vector. */
    public static Direction m_122366_(double x, double y, double z) {
        Direction best = NORTH;
        double max = Float.MIN_VALUE;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > max) {
                max = dot;
                best = d;
            }
        }
        return best;
    }

    /** The three axes. */
    public enum Axis implements StringRepresentable {
        X, Y, Z;

        /** getSerializedName: "x", "y" or "z". */
        @Override
        public String m_7912_() { return name().toLowerCase(Locale.ROOT); }

        @Override
        public String toString() { return m_7912_(); }
    }

    /** The horizontal and vertical faces, iterable. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }
    }
}
