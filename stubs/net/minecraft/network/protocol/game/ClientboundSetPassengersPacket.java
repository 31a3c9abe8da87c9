package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Stand-in for the packet that tells clients who rides an entity. */
public record ClientboundSetPassengersPacket(Entity vehicle, List<Entity> passengers) implements Packet<Object> {

    public ClientboundSetPassengersPacket(Entity vehicle) { this(vehicle, List.copyOf(vehicle.getPassengers())); }
}
