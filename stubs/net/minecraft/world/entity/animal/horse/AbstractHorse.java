package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's horse family: age, and rearing that lasts 20 ticks once started. */
public class AbstractHorse extends Mob {

    private boolean baby;
    private boolean standing;
    private int standCounter;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
        // Every horse keeps this speed here, while Minecraft rolls a random speed for each horse
        // when it spawns.
        setAttributeBaseValue(Attributes.MOVEMENT_SPEED, 0.225);
    }

    @Override
    public boolean isBaby() { return this.baby; }

    public void setBaby(boolean baby) { this.baby = baby; }

    public boolean isStanding() { return this.standing; }

    public void setStanding(boolean standing) {
        this.standing = standing;
        this.standCounter = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.standing && ++this.standCounter > 20) { setStanding(false); }
    }
}
