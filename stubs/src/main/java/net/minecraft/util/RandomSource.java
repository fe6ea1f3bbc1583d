// Stand-in for Minecraft 1.20.1 net.minecraft.util.RandomSource (the game cannot be had here).
package net.minecraft.util;

import java.util.Random;

/**
 * Only three draws; the game's also has nextLong, nextGaussian and fork.
 */
public interface RandomSource {
    double m_188500_();

    float m_188501_();

    int m_188503_(int bound);

    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public double m_188500_() { return r.nextDouble(); }

            public float m_188501_() { return r.nextFloat(); }

            public int m_188503_(int bound) { return r.nextInt(bound); }
        };
    }
}
