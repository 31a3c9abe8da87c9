package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's list of online players; logging in posts NeoForge's login event. */
public class PlayerList {

    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Takes no connection and sends nothing to clients.
     */
    public void placeNewPlayer(ServerPlayer player) {
        player.level().addFreshEntity(player);
        this.players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * A copy here; Minecraft returns its live list.
     */
    public List<ServerPlayer> getPlayers() { return List.copyOf(this.players); }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) { return this.players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null); }
}
