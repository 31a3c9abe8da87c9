/*
 * Corners stay unsorted; Minecraft's constructor sorts them.
 */
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's axis-aligned box. */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {

    public AABB move(BlockPos offset) {
        return new AABB(this.minX + offset.getX(), this.minY + offset.getY(), this.minZ + offset.getZ(),
                this.maxX + offset.getX(), this.maxY + offset.getY(), this.maxZ + offset.getZ());
    }
}
