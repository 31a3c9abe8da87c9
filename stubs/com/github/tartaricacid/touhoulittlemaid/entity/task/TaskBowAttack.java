package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for one of Touhou Little Maid's tasks. The ranged attack task. */
public class TaskBowAttack implements IRangedAttackTask {

    @Override
    public ResourceLocation getUid() { return ResourceLocation.fromNamespaceAndPath("touhou_little_maid", "ranged_attack"); }
}
