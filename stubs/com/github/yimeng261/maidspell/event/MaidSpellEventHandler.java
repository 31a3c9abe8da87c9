package com.github.yimeng261.maidspell.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Stand-in for Touhou Little Maid Spell's join handler: sets up each maid that joins a server
 * level, and records her.
 */
public final class MaidSpellEventHandler {

    public static final List<EntityMaid> SET_UP_MAIDS = new CopyOnWriteArrayList<>();

    private MaidSpellEventHandler() {}

    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!event.getLevel().isClientSide() && event.getEntity() instanceof EntityMaid maid) { SET_UP_MAIDS.add(maid); }
    }
}
