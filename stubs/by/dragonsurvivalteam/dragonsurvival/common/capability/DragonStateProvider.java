package by.dragonsurvivalteam.dragonsurvival.common.capability;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Stand-in for Dragon Survival's per-player dragon state: whether he is a dragon, and whether his
 * dragon can be ridden.
 */
public final class DragonStateProvider {

    static final AttachmentType<Boolean> DRAGON = AttachmentType.builder(() -> false).build();
    public static final AttachmentType<Boolean> RIDEABLE = AttachmentType.builder(() -> false).build();

    private DragonStateProvider() {}

    public static boolean isDragon(Player player) { return player.getData(() -> DRAGON); }

    public static void setDragon(Player player, boolean dragon, boolean rideable) {
        player.setData(() -> DRAGON, dragon);
        player.setData(() -> RIDEABLE, dragon && rideable);
    }
}
