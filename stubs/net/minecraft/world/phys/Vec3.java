package net.minecraft.world.phys;

import com.mojang.serialization.Codec;

import java.util.List;

/** Stand-in for Minecraft's Vec3. */
public final class Vec3 {

    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    /**
     * A list without three numbers throws here; Minecraft's codec returns an error result instead.
     */
    public static final Codec<Vec3> CODEC = Codec.DOUBLE.listOf().xmap(list -> {
        if (list.size() != 3) { throw new IllegalArgumentException("Expected 3 coordinates, got " + list); }
        return new Vec3(list.get(0), list.get(1), list.get(2));
    }, vec -> List.of(vec.x, vec.y, vec.z));

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(Vec3 other) { return add(other.x, other.y, other.z); }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(this.x + dx, this.y + dy, this.z + dz); }

    public Vec3 subtract(Vec3 other) { return add(-other.x, -other.y, -other.z); }

    public Vec3 scale(double factor) { return new Vec3(this.x * factor, this.y * factor, this.z * factor); }

    public Vec3 yRot(float angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return new Vec3(this.x * cos + this.z * sin, this.y, this.z * cos - this.x * sin);
    }

    public double length() { return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z); }

    public double distanceTo(Vec3 other) { return subtract(other).length(); }

    @Override
    public String toString() { return "(" + this.x + ", " + this.y + ", " + this.z + ")"; }
}
