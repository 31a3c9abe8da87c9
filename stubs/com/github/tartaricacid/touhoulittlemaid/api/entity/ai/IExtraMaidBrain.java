package com.github.tartaricacid.touhoulittlemaid.api.entity.ai;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.entity.ai.behavior.BehaviorControl;

/** Stand-in for Touhou Little Maid's extra maid brain: behaviors with priorities. */
public interface IExtraMaidBrain {

    List<Pair<Integer, BehaviorControl<? super EntityMaid>>> getCoreBehaviors();

    List<Pair<Integer, BehaviorControl<? super EntityMaid>>> getRideWorkBehaviors();
}
