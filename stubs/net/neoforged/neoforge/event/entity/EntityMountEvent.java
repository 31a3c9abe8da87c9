package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

/** Stand-in for NeoForge's mount and dismount event; cancelling refuses the change. */
public class EntityMountEvent extends EntityEvent implements ICancellableEvent {

    private final Entity entityBeingMounted;
    private final Level level;
    private final boolean isMounting;

    public EntityMountEvent(Entity entityMounting, Entity entityBeingMounted, Level level,
                            boolean isMounting) {
        super(entityMounting);
        this.entityBeingMounted = entityBeingMounted;
        this.level = level;
        this.isMounting = isMounting;
    }

    public Entity getEntityMounting() { return getEntity(); }

    public Entity getEntityBeingMounted() { return this.entityBeingMounted; }

    public Level getLevel() { return this.level; }

    public boolean isMounting() { return this.isMounting; }

    public boolean isDismounting() { return !this.isMounting; }
}
