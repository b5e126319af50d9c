// Plain stand-in of net.minecraft.util.RandomSource, written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

/** The game's random source; the stand-in is backed by java.util.Random. */
public interface RandomSource {
    /** create: a source with a random seed. */
    static RandomSource m_216327_() {
        return new JavaRandom(new Random());
    }

    /** create(seed): a source that repeats for the same seed. */
    static RandomSource m_216335_(long seed) {
        return new JavaRandom(new Random(seed));
    }

    /** nextInt() over all ints. */
    int m_188502_();

    /** nextInt(bound): in [0, bound). */
    int m_188503_(int bound);

    /** nextBoolean */
    boolean m_188499_();

    /** nextFloat: in [0, 1). */
    float m_188501_();

    /** nextDouble: in [0, 1). */
    double m_188500_();

    /** nextGaussian: mean 0, deviation 1. */
    double m_188583_();

    /** The java.util.Random behind m_216327_ and m_216335_. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        JavaRandom(Random random) {
            this.random = random;
        }

        @Override public int m_188502_() { return random.nextInt(); }

        @Override
        public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }

        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
