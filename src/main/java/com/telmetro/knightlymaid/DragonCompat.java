package com.telmetro.knightlymaid;

import by.dragonsurvivalteam.dragonsurvival.DragonSurvival;
import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MovementData;
import by.dragonsurvivalteam.dragonsurvival.server.handlers.DragonRidingHandler;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Everything the mod takes from Dragon Survival, kept in one class so that the seat itself
 * has no imports from it. Referring to these methods is only safe when
 * {@link DragonSeat#DRAGON_SURVIVAL} is true.
 */
final class DragonCompat {

    private DragonCompat() {
    }

    /**
     * True for a player who is a dragon that Dragon Survival allows to be ridden.
     */
    static boolean isRideableDragon(Player player) {
        // Both checks must pass: a player who is a dragon but not rideable under Dragon Survival's
        // rules is no carrier.
        return DragonStateProvider.isDragon(player) && DragonRidingHandler.dragonIsRideable(player);
    }

    /**
     * The body yaw Dragon Survival keeps for the dragon.
     */
    static float getBodyYaw(Player dragon) {
        // Narrowed from the stored value to the float used for entity rotations.
        return (float) MovementData.getData(dragon).bodyYaw;
    }

    /**
     * The offset of the dragon model's {@code MountingBone} from the dragon.
     */
    static @Nullable Vec3 getMountingBoneOffset(Player dragon) {
        // May be null; callers then fall back to the seat's usual placement.
        return DragonSurvival.PROXY.getDragonBoneOffset(dragon, "MountingBone");
    }
}
