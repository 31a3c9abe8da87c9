package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

/** Stand-in for NeoForge's events of a player using a hand. */
public abstract class PlayerInteractEvent extends PlayerEvent {

    private final InteractionHand hand;

    protected PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public InteractionHand getHand() { return this.hand; }

    public ItemStack getItemStack() { return getEntity().getItemInHand(this.hand); }

    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {

        private final Entity target;
        private InteractionResult cancellationResult = InteractionResult.PASS;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() { return this.target; }

        public InteractionResult getCancellationResult() { return this.cancellationResult; }

        public void setCancellationResult(InteractionResult result) { this.cancellationResult = result; }
    }

    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {

        /**
         * No cancellation result here, unlike NeoForge's RightClickItem, whose listeners set what
         * a cancelled use returns.
         */
        public RightClickItem(Player player, InteractionHand hand) { super(player, hand); }
    }
}
