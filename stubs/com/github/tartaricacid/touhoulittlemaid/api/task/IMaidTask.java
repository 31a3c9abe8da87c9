package com.github.tartaricacid.touhoulittlemaid.api.task;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Touhou Little Maid's maid task. */
public interface IMaidTask {

    ResourceLocation getUid();
}
