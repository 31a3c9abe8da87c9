package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain;

import com.github.tartaricacid.touhoulittlemaid.api.entity.ai.IExtraMaidBrain;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Touhou Little Maid's collection of the extensions' extra maid brains. */
public class ExtraMaidBrainManager {

    public static final List<IExtraMaidBrain> EXTRA_MAID_BRAINS = new CopyOnWriteArrayList<>();

    public void addExtraMaidBrain(IExtraMaidBrain brain) { EXTRA_MAID_BRAINS.add(brain); }
}
