package by.dragonsurvivalteam.dragonsurvival;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Dragon Survival's mod class and its side proxy. The client's dragon model is not
 * here: its bone offsets are what the model would give, kept per player.
 */
public final class DragonSurvival {

    public static final Proxy PROXY = new Proxy();

    private DragonSurvival() {}

    public static final class Proxy {

        private static final AttachmentType<Map<String, Vec3>> BONES = AttachmentType.<Map<String, Vec3>>builder(HashMap::new).build();

        @Nullable
        public Vec3 getDragonBoneOffset(Player dragon, String bone) { return dragon.getData(() -> BONES).get(bone); }

        public void setDragonBoneOffset(Player dragon, String bone, Vec3 offset) { dragon.getData(() -> BONES).put(bone, offset); }
    }
}
