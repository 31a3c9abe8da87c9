/*
 * Hands a maid who is tracked again to Touhou Little Maid Spell by calling its join-level handler
 * with a new EntityJoinLevelEvent for that maid and level.
 */
package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.yimeng261.maidspell.event.MaidSpellEventHandler;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

final class MaidSpellCompat {

    private MaidSpellCompat() {
    }

    static void rejoin(final EntityMaid maid, final ServerLevel level) {
        MaidSpellEventHandler.onEntityJoinLevel(new EntityJoinLevelEvent(maid, level));
    }
}
