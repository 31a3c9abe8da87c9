package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's horse (also standing in for donkeys, mules and zombie horses). */
public class Horse extends AbstractHorse {

    public Horse(EntityType<? extends Horse> type, Level level) { super(type, level); }
}
