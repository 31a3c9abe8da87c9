package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Stand-in for Touhou Little Maid's event of a player using an item on a maid; cancelling skips
 * the maid's own handling.
 */
public class InteractMaidEvent extends Event implements ICancellableEvent {

    private final Player player;
    private final EntityMaid maid;
    private final ItemStack stack;

    public InteractMaidEvent(Player player, EntityMaid maid, ItemStack stack) {
        this.player = player;
        this.maid = maid;
        this.stack = stack;
    }

    public Player getPlayer() { return this.player; }

    public EntityMaid getMaid() { return this.maid; }

    public ItemStack getStack() { return this.stack; }
}
