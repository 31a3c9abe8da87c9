package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

// Saves the maids seated on players, keyed by the player's UUID, and puts them down next to
// the player on a later restore. An entry that could not be put down is kept for the next try.
public class SeatedMaids extends SavedData {
private static final Logger LOGGER = LogUtils.getLogger();
private static final String NAME = "knightly_maid_seated_maids";

private final MinecraftServer server;
/**
 * Maids loaded from disk that are not put down yet, keyed by the player's UUID. There is at most
 * one entry per player.
 */
private final Map<UUID, CompoundTag> unrestored = new HashMap<>();

private SeatedMaids(MinecraftServer server) {
	this.server = server;
}

private static SavedData.Factory<SeatedMaids> factory(MinecraftServer server) {
	// Both paths capture the server, because save reads the seated maids from the online players.
	return new SavedData.Factory<>(() -> new SeatedMaids(server), (tag, provider) -> load(server, tag));
}

static void create(MinecraftServer server) {
	// Registers the data even without a saved file, so later saves write it. Without this call,
	// get returns null until a file exists.
	server.overworld().getDataStorage().computeIfAbsent(factory(server), NAME);
}

@Nullable
private static SeatedMaids get(MinecraftServer server) {
	return server.overworld().getDataStorage().get(factory(server), NAME);
}

private static SeatedMaids load(MinecraftServer server, CompoundTag tag) {
	SeatedMaids seatedMaids = new SeatedMaids(server);
	for (String uuid : tag.getAllKeys()) {
		// Every key must be a player UUID string as written by save. UUID.fromString throws on any
		// other key.
		seatedMaids.unrestored.put(UUID.fromString(uuid), tag.getCompound(uuid));
	}
	return seatedMaids;
}

static void restore(ServerPlayer player) {
	SeatedMaids seatedMaids = get(player.server);
	CompoundTag maidTag = seatedMaids == null ? null : seatedMaids.unrestored.get(player.getUUID());
	if (maidTag == null) {
		return;
	}
	ServerLevel level = player.serverLevel();
	Optional<Entity> restored = EntityType.create(maidTag, level);
	if (!(restored.orElse(null) instanceof EntityMaid maid)) {
		// Null too: the entry stays for the next login.
		LOGGER.error("Could not load the maid seated on {} when the game stopped, kept for the next login: {}", player.getScoreboardName(), maidTag);
		return;
	}
	// Don't put the maid down a second time if she is already in some level.
	for (ServerLevel possiblePresence : player.server.getAllLevels()) {
		if (possiblePresence.getEntity(maid.getUUID()) != null) {
			// The stale entry is dropped, so a later login will not create a duplicate.
			seatedMaids.unrestored.remove(player.getUUID());
			LOGGER.warn("Maid {} seated on {} when the game stopped is already in {}, not put down again", maid.getUUID(), player.getScoreboardName(), possiblePresence.dimension().location());
			return;
		}
	}
	maid.moveTo(player.getDismountLocationForPassenger(maid), player.getYRot(), 0);
	// Set before the maid is added so the protection is already in place on her first tick.
	maid.setData(KnightlyMaid.FALL_PROTECTION, true);
	// If adding fails, the entry stays in the map and is saved again for the next login.
	if (level.addFreshEntity(maid)) {
		seatedMaids.unrestored.remove(player.getUUID());
		LOGGER.info("Put down maid {} that was seated on {} when the game stopped", maid.getUUID(), player.getScoreboardName());
	} else {
		LOGGER.warn("Could not put down maid {} that was seated on {} when the game stopped, retried on the next login", maid.getUUID(), player.getScoreboardName());
	}
}

public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
	// Entries not restored yet are written back unchanged.
	unrestored.forEach((uuid, maidTag) -> tag.put(uuid.toString(), maidTag));
	int seated = 0;
	for (ServerPlayer player : server.getPlayerList().getPlayers()) {
		if (player.getFirstPassenger() instanceof DragonSeat seat && seat.getFirstPassenger() instanceof EntityMaid maid) {
			CompoundTag maidTag = new CompoundTag();
			if (maid.saveAsPassenger(maidTag)) {
				// Written after the unrestored entries, so a maid seated now replaces the older
				// entry under the same player key.
				tag.put(player.getStringUUID(), maidTag);
				seated++;
			}
		}
	}
	KnightlyMaidConfig.verbose(LOGGER, "Saved maids seated on players: {} (from before the last stop, not restored yet: {})", seated, tag.size() - seated);
	return tag;
}

public boolean isDirty() {
	// The seated maids are read from the online players on every save.
	return true;
}


}
