package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Stand-in for Minecraft's server level: ticks its entities and passengers, and holds saved data.
 */
public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() { return this.server; }

    public DimensionDataStorage getDataStorage() { return this.dataStorage; }

    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                // No EntityTickEvent.Post follows here, unlike NeoForge.
                if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) { entity.tick(); }
                entity.getPassengers().forEach(passenger -> tickPassenger(entity, passenger));
            }
        }
        // Time advances after entities tick; Minecraft advances it before ticking them.
        this.gameTime++;
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) {
            passenger.stopRiding();
            return;
        }
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(passenger)).isCanceled()) { passenger.rideTick(); }
        passenger.getPassengers().forEach(rider -> tickPassenger(passenger, rider));
    }
}
