package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's tracker that follows an entity. */
public record EntityTracker(Entity getEntity, boolean trackEyeHeight) implements PositionTracker {

    @Override
    public Vec3 currentPosition() {
        return this.trackEyeHeight ? new Vec3(this.getEntity.getX(), this.getEntity.getEyeY(), this.getEntity.getZ())
                : this.getEntity.position();
    }
}
