/*
 * Keeps Touhou Little Maid's per-player maid records in step with maids that are actually loaded.
 * Maids that leave a server level without being removed go into a shared set. Each server tick
 * checks whether each one is tracked by her level again. When she is, her world-data info is
 * cleared and, with Touhou Little Maid Spell installed, she is rejoined to it. On login, a
 * player's records are cut to the newest entry per maid, minus entries for maids loaded in any
 * level.
 */
package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.world.data.MaidInfo;
import com.github.tartaricacid.touhoulittlemaid.world.data.MaidWorldData;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = KnightlyMaid.MODID)
public class MaidRetrackFix {

    // Whether Touhou Little Maid Spell is present; a retracked maid is handed to it directly.
    static final boolean MAID_SPELL = ModList.get().isLoaded("touhou_little_maid_spell");

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Filled by the leave handler and drained by the tick handler; it holds the maid objects
     * themselves, so each stays referenced until tracked again or removed.
     */
    private static final Set<EntityMaid> UNTRACKED_MAIDS = new HashSet<>();

    @SubscribeEvent
    public static void rememberUntrackedMaid(final EntityLeaveLevelEvent event) {
        // Only maids that leave the level without being removed are remembered.
        if (!event.getLevel().isClientSide() && event.getEntity() instanceof EntityMaid maid && !maid.isRemoved()) {
            UNTRACKED_MAIDS.add(maid);
        }
    }

    @SubscribeEvent
    public static void cleanUpOnLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        final MaidWorldData data = MaidWorldData.get(player.level());
        final List<MaidInfo> infos = data != null ? data.getPlayerMaidInfos(player) : null;
        if (infos == null || infos.isEmpty()) {
            return;
        }

        // Keep only the newest entry per maid, and drop entries of maids that are currently loaded.
        final Map<UUID, MaidInfo> newest = new HashMap<>();
        // On equal timestamps the entry met first is kept; for example, entries stamped 100 and
        // 200 for one maid keep the 200 one.
        infos.forEach(info -> newest.merge(info.getEntityId(), info,
                (kept, other) -> other.getTimestamp() > kept.getTimestamp() ? other : kept));

        final int count = infos.size();
        // Compares by identity, so a duplicate that is not the kept object is removed too;
        // setDirty below marks the trimmed list for saving.
        infos.removeIf(info -> newest.get(info.getEntityId()) != info
                || isTracked(player.server, info.getEntityId()));
        if (infos.size() != count) {
            data.setDirty();
            LOGGER.info("Removed {} stale red fox scroll entries of {}",
                    count - infos.size(), player.getScoreboardName());
        }
    }

    private static boolean isTracked(final MinecraftServer server, final UUID maidId) {
        for (final ServerLevel level : server.getAllLevels()) {
            if (level.getEntity(maidId) instanceof EntityMaid) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void rejoinRetrackedMaids(final ServerTickEvent.Post event) {
        if (UNTRACKED_MAIDS.isEmpty()) {
            return;
        }

        UNTRACKED_MAIDS.removeIf(maid -> {
            if (maid.isRemoved()) {
                return true;
            }
            // Not yet in a server level, or her UUID resolves to nothing or to another entity
            // there: keep her for a later tick.
            if (!(maid.level() instanceof ServerLevel level) || level.getEntity(maid.getUUID()) != maid) {
                return false;
            }

            final MaidWorldData data = MaidWorldData.get(level);
            if (data != null) {
                data.removeInfo(maid);
            }
            if (MAID_SPELL) {
                MaidSpellCompat.rejoin(maid, level);
            }
            KnightlyMaidConfig.verbose(LOGGER,
                    "Maid {} is tracked again at {}: cleared her stale last-seen records{}",
                    maid.getUUID(), maid.blockPosition().toShortString(),
                    MAID_SPELL ? ", rejoined Touhou Little Maid Spell" : "");
            return true;
        });
    }
}
