/*
 * Keeps owner, home mode, sitting and model flags and a task; each server tick runs the extra
 * brains' behaviors directly, not through a Minecraft Brain, ride-work ones only while riding, and
 * on leaving a level files a MaidWorldData record when owned.
 */
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.api.entity.ai.IExtraMaidBrain;
import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.ExtraMaidBrainManager;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskIdle;
import com.github.tartaricacid.touhoulittlemaid.world.data.MaidWorldData;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Touhou Little Maid's maid: owner, home mode, sitting pose, YSM model flag, task,
 * her brain (the extra brains' core behaviors always, their ride-work ones while she rides), the
 * saddle use, and a last-seen record when she leaves a level.
 */
public class EntityMaid extends Mob {

    public static final EntityType<EntityMaid> TYPE = BuiltInRegistries.ENTITY_TYPE.register(
            ResourceLocation.fromNamespaceAndPath("touhou_little_maid", "maid"),
            EntityType.Builder.of(EntityMaid::new, MobCategory.CREATURE).sized(0.6F, 1.5F).build("maid"));

    private static final int HOME_RADIUS = 16;

    @Nullable
    private UUID ownerId;
    private boolean homeMode;
    private boolean sitting;
    private boolean ysmModel;
    private IMaidTask task = new TaskIdle();
    private List<Pair<Integer, BehaviorControl<? super EntityMaid>>> coreBehaviors;
    private List<Pair<Integer, BehaviorControl<? super EntityMaid>>> rideWorkBehaviors;

    public EntityMaid(EntityType<? extends EntityMaid> type, Level level) { super(type, level); }

    @Nullable
    public UUID getOwnerUUID() { return this.ownerId; }

    public void setOwnerUUID(@Nullable UUID ownerId) { this.ownerId = ownerId; }

    @Nullable
    public LivingEntity getOwner() { return this.ownerId == null ? null : level().getPlayerByUUID(this.ownerId); }

    public boolean isOwnedBy(LivingEntity entity) { return entity.getUUID().equals(this.ownerId); }

    public boolean isHomeModeEnable() { return this.homeMode; }

    public void setHomeModeEnable(boolean homeMode) {
        this.homeMode = homeMode;
        if (homeMode) {
            restrictTo(blockPosition(), HOME_RADIUS);
        } else {
            clearRestriction();
        }
    }

    public boolean isMaidInSittingPose() { return this.sitting; }

    public void setInSittingPose(boolean sitting) { this.sitting = sitting; }

    public boolean isYsmModel() { return this.ysmModel; }

    public void setYsmModel(boolean ysmModel) { this.ysmModel = ysmModel; }

    public IMaidTask getTask() { return this.task; }

    public void setTask(IMaidTask task) { this.task = task; }

    public boolean canBrainMoving() { return !this.sitting && !isPassenger(); }

    public void teleportToOwner(LivingEntity owner) { teleportTo(owner.getX() + 1.0, owner.getY(), owner.getZ()); }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        var stack = player.getItemInHand(hand);
        // A cancelled InteractMaidEvent counts as handled, so the saddle step below is skipped.
        if (NeoForge.EVENT_BUS.post(new InteractMaidEvent(player, this, stack)).isCanceled()) { return InteractionResult.SUCCESS; }
        // The saddle seats her on her owner only while he carries no passenger.
        if (stack.is(Items.SADDLE) && isOwnedBy(player) && player.getPassengers().isEmpty() && startRiding(player)) { return InteractionResult.SUCCESS; }
        return InteractionResult.PASS;
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel level) {
            // Behaviors are collected and sorted by priority once, on her first server tick;
            // brains registered later are not seen by that maid.
            if (this.coreBehaviors == null) {
                this.coreBehaviors = new ArrayList<>();
                this.rideWorkBehaviors = new ArrayList<>();
                for (IExtraMaidBrain brain : ExtraMaidBrainManager.EXTRA_MAID_BRAINS) {
                    this.coreBehaviors.addAll(brain.getCoreBehaviors());
                    this.rideWorkBehaviors.addAll(brain.getRideWorkBehaviors());
                }
                this.coreBehaviors.sort(Comparator.comparing(Pair::getFirst));
                this.rideWorkBehaviors.sort(Comparator.comparing(Pair::getFirst));
            }
            runBehaviors(this.coreBehaviors, level);
            if (isPassenger()) { runBehaviors(this.rideWorkBehaviors, level); }
        }
    }

    private void runBehaviors(List<Pair<Integer, BehaviorControl<? super EntityMaid>>> behaviors, ServerLevel level) {
        for (var behavior : behaviors) {
            if (behavior.getSecond().getStatus() == Behavior.Status.RUNNING) {
                behavior.getSecond().tickOrStop(level, this, level.getGameTime());
            } else {
                behavior.getSecond().tryStart(level, this, level.getGameTime());
            }
        }
    }

    @Override
    public void onRemovedFromLevel() {
        MaidWorldData data = MaidWorldData.get(level());
        if (data != null && this.ownerId != null) { data.addInfo(this); }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (this.ownerId != null) { tag.putUUID("Owner", this.ownerId); }
        tag.putBoolean("HomeModeEnable", this.homeMode);
        tag.putBoolean("MaidIsSitting", this.sitting);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        setHomeModeEnable(tag.getBoolean("HomeModeEnable"));
        this.sitting = tag.getBoolean("MaidIsSitting");
    }
}
