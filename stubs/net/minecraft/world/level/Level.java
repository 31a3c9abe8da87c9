package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's level: a flat world (solid below y = 0, air above, unless a block is
 * set), its entities with NeoForge's join and leave events, and chunk tracking.
 */
public class Level {

    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Set<Entity> untracked = new HashSet<>();
    protected long gameTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.root("dimension"), ResourceLocation.fromNamespaceAndPath("minecraft", name)); }

    public ResourceKey<Level> dimension() { return this.dimension; }

    public boolean isClientSide() { return this.clientSide; }

    public long getGameTime() { return this.gameTime; }

    public BlockState getBlockState(BlockPos pos) { return this.blocks.getOrDefault(pos, (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState()); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        this.blocks.put(pos, state);
        return true;
    }

    /**
     * Any solid block in a cell the box overlaps counts as a collision here, with no entities,
     * partial block shapes or world border checked, unlike Minecraft.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX()); x < box.maxX(); x++) {
            for (int y = (int) Math.floor(box.minY()); y < box.maxY(); y++) {
                for (int z = (int) Math.floor(box.minZ()); z < box.maxZ(); z++) {
                    if (getBlockState(new BlockPos(x, y, z)).isSolid()) { return false; }
                }
            }
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        if (this.entities.containsKey(entity.getUUID())
                || NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) { return false; }
        this.entities.put(entity.getUUID(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        this.untracked.remove(entity);
        if (this.entities.get(entity.getUUID()) == entity) {
            this.entities.remove(entity.getUUID());
            leave(entity);
        }
    }

    public void stopTracking(Entity entity) {
        if (this.entities.remove(entity.getUUID(), entity)) {
            this.untracked.add(entity);
            leave(entity);
        }
    }

    public void startTracking(Entity entity) {
        if (this.untracked.remove(entity)) { this.entities.putIfAbsent(entity.getUUID(), entity); }
    }

    private void leave(Entity entity) {
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        entity.onRemovedFromLevel();
    }

    @Nullable
    public Entity getEntity(UUID uuid) { return this.entities.get(uuid); }

    public Iterable<Entity> getAllEntities() { return new ArrayList<>(this.entities.values()); }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) { return getEntity(uuid) instanceof Player player ? player : null; }
}
