package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's skeleton horse, which may be a lightning trap. */
public class SkeletonHorse extends AbstractHorse {

    private boolean trap;

    public SkeletonHorse(EntityType<? extends SkeletonHorse> type, Level level) { super(type, level); }

    public boolean isTrap() { return this.trap; }

    public void setTrap(boolean trap) { this.trap = trap; }
}
