package net.minecraft.world.entity.player;

import com.github.tartaricacid.touhoulittlemaid.api.mixin.IPlayerMixin;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Stand-in for Minecraft's player: a name (offline UUID), hands, and the actions a player takes.
 * Touhou Little Maid's mixin adds the cooldown after leaving a vehicle.
 */
public class Player extends LivingEntity implements IPlayerMixin {

    public static final Vec3 DEFAULT_VEHICLE_ATTACHMENT = new Vec3(0.0, 0.6, 0.0);

    private static final long REMOVE_VEHICLE_COOLDOWN = 60;

    private final String name;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private long leftVehicleAt = Long.MIN_VALUE / 2;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String getScoreboardName() { return this.name; }

    public ItemStack getItemInHand(InteractionHand hand) { return this.hands.getOrDefault(hand, ItemStack.EMPTY); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { this.hands.put(hand, stack); }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity));
        // Uncancelled interaction goes straight to the entity here, while Minecraft also skips
        // spectators and falls back to the held item.
        return event.isCanceled() ? event.getCancellationResult() : entity.interact(this, hand);
    }

    public InteractionResult useItem(InteractionHand hand) {
        // A cancelled event gives SUCCESS here, not the event's own result, and an uncancelled one
        // gives PASS without using the item.
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand)).isCanceled()
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    public void removeVehicle() {
        boolean riding = isPassenger();
        super.removeVehicle();
        if (riding && !isPassenger()) { this.leftVehicleAt = level().getGameTime(); }
    }

    @Override
    public boolean tlmInRemoveVehicleCooldown() { return level().getGameTime() - this.leftVehicleAt < REMOVE_VEHICLE_COOLDOWN; }
}
