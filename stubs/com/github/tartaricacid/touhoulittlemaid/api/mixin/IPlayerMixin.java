package com.github.tartaricacid.touhoulittlemaid.api.mixin;

/** Stand-in for what Touhou Little Maid mixes into players. */
public interface IPlayerMixin {

    boolean tlmInRemoveVehicleCooldown();
}
