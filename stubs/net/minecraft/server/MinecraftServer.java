package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Stand-in for Minecraft's server: an overworld and a nether on one world folder, its players,
 * the tick loop, and stopping with its saved data written.
 */
public class MinecraftServer {

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final DimensionDataStorage dataStorage;

    public MinecraftServer(Path worldDir) {
        // One storage is shared by both levels; in Minecraft each level has its own.
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
        this.levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, this.dataStorage));
        // No End level is created.
        this.levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, this.dataStorage));
    }

    public ServerLevel overworld() { return this.levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return this.levels.get(dimension); }

    public Iterable<ServerLevel> getAllLevels() { return this.levels.values(); }

    public PlayerList getPlayerList() { return this.playerList; }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        this.levels.values().forEach(ServerLevel::tick);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        // Only saved data is written; entities are marked unloaded but never saved.
        this.dataStorage.save();
        for (ServerLevel level : this.levels.values()) {
            for (Entity entity : level.getAllEntities()) { entity.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK); }
        }
    }
}
