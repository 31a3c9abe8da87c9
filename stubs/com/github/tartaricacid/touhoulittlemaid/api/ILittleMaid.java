package com.github.tartaricacid.touhoulittlemaid.api;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.ExtraMaidBrainManager;

/** Stand-in for Touhou Little Maid's extension interface; extensions add to what they need. */
public interface ILittleMaid {

    default void addExtraMaidBrain(ExtraMaidBrainManager manager) {}
}
