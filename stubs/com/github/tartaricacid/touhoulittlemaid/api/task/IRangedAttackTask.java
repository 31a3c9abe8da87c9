package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Touhou Little Maid's ranged attack task. */
public interface IRangedAttackTask extends IMaidTask {

    default boolean canSee(EntityMaid maid, LivingEntity target) { return maid.hasLineOfSight(target); }
}
