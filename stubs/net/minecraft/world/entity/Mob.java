package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's mob: a home restriction, navigation, and control by a mob passenger.
 */
public class Mob extends LivingEntity {

    private BlockPos restrictCenter = new BlockPos(0, 0, 0);
    private float restrictRadius = -1.0F;
    private final PathNavigation navigation = new PathNavigation();

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    /**
     * The first mob riding always controls here, while Minecraft also needs this mob to have AI
     * and the passenger to be able to control its vehicle.
     */
    @Override
    @Nullable
    public LivingEntity getControllingPassenger() { return getFirstPassenger() instanceof Mob mob ? mob : null; }

    public PathNavigation getNavigation() { return this.navigation; }

    public boolean hasRestriction() { return this.restrictRadius != -1.0F; }

    public BlockPos getRestrictCenter() { return this.restrictCenter; }

    public float getRestrictRadius() { return this.restrictRadius; }

    public boolean isWithinRestriction(BlockPos pos) { return !hasRestriction() || this.restrictCenter.distSqr(pos) < this.restrictRadius * this.restrictRadius; }

    public void restrictTo(BlockPos center, int radius) {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }

    public void clearRestriction() { this.restrictRadius = -1.0F; }
}
