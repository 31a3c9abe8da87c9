package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for one of Touhou Little Maid's tasks. The melee attack task. */
public class TaskAttack implements IMaidTask {

    @Override
    public ResourceLocation getUid() { return ResourceLocation.fromNamespaceAndPath("touhou_little_maid", "attack"); }
}
