package net.minecraft.util;

/** Stand-in for Minecraft's math helpers. */
public final class Mth {

    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    private Mth() {}
}
