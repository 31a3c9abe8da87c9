/*
 * A record here, not Minecraft's class extending Vec3i, so no Vec3i methods apply.
 */
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's block position. */
public record BlockPos(int getX, int getY, int getZ) {

    public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public static BlockPos containing(Vec3 position) { return containing(position.x, position.y, position.z); }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(this.getX + dx, this.getY + dy, this.getZ + dz); }

    public BlockPos subtract(BlockPos other) { return offset(-other.getX, -other.getY, -other.getZ); }

    public BlockPos below() { return offset(0, -1, 0); }

    public double distSqr(BlockPos other) {
        double dx = this.getX - other.getX;
        double dy = this.getY - other.getY;
        double dz = this.getZ - other.getZ;
        return dx * dx + dy * dy + dz * dz;
    }

    public String toShortString() { return this.getX + ", " + this.getY + ", " + this.getZ; }
}
