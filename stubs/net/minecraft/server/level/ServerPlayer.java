package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's server-side player: its connection, the messages shown to it, and
 * changing dimension.
 */
public class ServerPlayer extends Player {

    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** The client is told where he is; his passengers stay where they were until they ride again. */
    @Override
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public void displayClientMessage(Component message, boolean overlay) { this.messages.add(message); }

    @Override
    @Nullable
    public Entity changeDimension(ServerLevel destination) {
        if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.dimension())).isCanceled()) { return null; }
        unRide();
        level().removeEntity(this);
        setLevel(destination);
        destination.addFreshEntity(this);
        return this;
    }
}
