/*
 * Reads the flag DragonStateProvider.setDragon stores.
 */
package by.dragonsurvivalteam.dragonsurvival.server.handlers;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Dragon Survival's dragon riding rules. */
public final class DragonRidingHandler {

    private DragonRidingHandler() {}

    public static boolean dragonIsRideable(Player player) { return player.getData(() -> DragonStateProvider.RIDEABLE); }
}
