/*
 * Gates a maid brain behavior on a driving check. The brain calls tryStart, and only when both
 * checks pass does the wrapped behavior start and then run through its own ticking and stopping.
 */
package com.telmetro.knightlymaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;

// A BehaviorControl that only starts the wrapped behavior while the maid is driving and the
// condition holds; everything else is passed through.
public record WhileDriving(Predicate<EntityMaid> condition, BehaviorControl<? super EntityMaid> behavior) implements BehaviorControl<EntityMaid> {
	@Override
	public Behavior.Status getStatus() {
		return this.behavior.getStatus();
	}

	@Override
	public boolean tryStart(ServerLevel level, EntityMaid maid, long gameTime) {
		// Short-circuits in order: the predicate is never tested on a maid that isn't driving.
		return MaidMounts.isDriving(maid)
			&& this.condition.test(maid)
			&& this.behavior.tryStart(level, maid, gameTime);
	}

	@Override
	public void tickOrStop(ServerLevel level, EntityMaid maid, long gameTime) {
		// Driving is not checked again here, so a started behavior keeps running after driving
		// ends until its own logic stops it.
		this.behavior.tickOrStop(level, maid, gameTime);
	}

	@Override
	public void doStop(ServerLevel level, EntityMaid maid, long gameTime) {
		this.behavior.doStop(level, maid, gameTime);
	}

	@Override
	public String debugString() {
		return this.behavior.debugString();
	}
}
