/*
 * Adds behaviours to the maid brain through Touhou Little Maid's extension hook: a core behaviour
 * that drives a mount toward the owner, and three ride-work behaviours. Each ride-work behaviour
 * is wrapped in WhileDriving with its own predicate. The first and third split on whether the
 * maid's task is ranged. The third also gives way whenever MountedKiteTask.canKite holds. All
 * three move at the speed that MaidMounts.gallopSpeed derives from the maid's current mount.
 */
package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.api.entity.ai.IExtraMaidBrain;
import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.ExtraMaidBrainManager;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidRangedWalkToTarget;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.SetWalkTargetFromAttackTargetIfTargetOutOfReach;

@LittleMaidExtension
public class KnightlyMaidExtension implements ILittleMaid {

    @Override
    public void addExtraMaidBrain(ExtraMaidBrainManager manager) {
        // Registered once per addExtraMaidBrain call; each getter builds new behaviour instances
        // every time it is called.
        manager.addExtraMaidBrain(new IExtraMaidBrain() {
            @Override
            public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> getCoreBehaviors() {
                return List.of(Pair.of(3, new DriveMountToOwnerTask()));
            }

            @Override
            public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> getRideWorkBehaviors() {
                // While driving a mount: melee tasks chase at gallop speed, ranged tasks kite when they can
                // and otherwise walk to their target at gallop speed.
                return List.of(
                        Pair.of(5, new WhileDriving(
                                maid -> !(maid.getTask() instanceof IRangedAttackTask),
                                SetWalkTargetFromAttackTargetIfTargetOutOfReach.create(MaidMounts::gallopSpeed))),
                        Pair.of(5, new WhileDriving(MountedKiteTask::canKite, new MountedKiteTask())),
                        Pair.of(5, new WhileDriving(
                                maid -> maid.getTask() instanceof IRangedAttackTask && !MountedKiteTask.canKite(maid),
                                MaidRangedWalkToTarget.create(MaidMounts::gallopSpeed))));
            }
        });
    }
}
