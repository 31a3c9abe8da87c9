package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's random source. */
public final class RandomSource {

    /**
     * Backed by java.util.Random, not Minecraft's own generators.
     */
    private final Random random = new Random();

    public static RandomSource create() { return new RandomSource(); }

    public int nextIntBetweenInclusive(int min, int max) { return min + this.random.nextInt(max - min + 1); }

    public int nextInt(int bound) { return this.random.nextInt(bound); }

    public boolean nextBoolean() { return this.random.nextBoolean(); }
}
