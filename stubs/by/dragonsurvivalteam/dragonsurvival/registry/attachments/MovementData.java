package by.dragonsurvivalteam.dragonsurvival.registry.attachments;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

/** Stand-in for Dragon Survival's per-player movement data: the dragon's body yaw. */
public class MovementData {

    private static final AttachmentType<MovementData> TYPE = AttachmentType.builder(MovementData::new).build();

    public double bodyYaw;

    public static MovementData getData(Player player) { return player.getData(() -> TYPE); }
}
