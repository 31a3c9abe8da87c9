/*
 * Checks how a maid driving a horse-like mount picks her WALK_TARGET memory: following her owner,
 * teleporting the mount near him, chasing a melee target at gallop speed, and keeping her distance
 * from a target while using a ranged task. driver spawns the mount with a fixed MOVEMENT_SPEED of
 * 0.245 and seats the owner's maid on it; target writes the maid's ATTACK_TARGET memory; walk
 * reads WALK_TARGET or returns null; fill sets a box of blocks. Each test starts from a fresh
 * owner logged in at the origin.
 */
package com.telmetro.knightlymaid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskBowAttack;

import java.io.IOException;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 16 and 17: a maid driving a horse rides to her owner and fights from the saddle. */
class MountedMaidAiTest extends ServerTest {

    ServerPlayer owner;

    @BeforeEach
    void owner() { this.owner = login("Owner", 0, 0, 0); }

    @Test // job 16: she drives to her owner; farther off, the mount is teleported near him
    void drivesHerMountToHerOwner() throws IOException {
        final var maid = driver(EntityType.MULE, 13);
        final var horse = maid.getVehicle();
        tick(1);
        // At 13 blocks from the owner she sets no walk target; at 15 she drives toward him at
        // speed 1.5, stopping within 3 blocks.
        assertNull(walk(maid));
        horse.teleportTo(15, 0, 0);
        tick(2);
        assertEquals(new WalkTarget(this.owner, 1.5F, 3), walk(maid));
        // It stays in home mode, with him in another level, and with no free spot 2 to 3 off.
        horse.teleportTo(30, 0, 0);
        maid.setHomeModeEnable(true);
        tick(10);
        maid.setHomeModeEnable(false);
        config("followAcrossDimensions = false\n");
        this.owner.changeDimension(this.server.getLevel(Level.NETHER));
        tick(10);
        this.owner.changeDimension(this.level);
        // First the ring 2 to 3 blocks from the owner has a leaves floor and only the centre 3 by
        // 3 has stone under it; then the floor is all stone but a stone layer at y 1 fills the
        // space above.
        fill(Blocks.OAK_LEAVES, -3, 3, -1, -1, 3);
        fill(Blocks.STONE, -1, 1, -1, -1, 1);
        tick(10);
        fill(Blocks.STONE, -3, 3, -1, -1, 3);
        fill(Blocks.STONE, -3, 3, 1, 1, 3);
        tick(10);
        // None of these cases moved the mount, so it is still at x 30.
        assertEquals(30, horse.getX());
        fill(Blocks.AIR, -3, 3, 1, 1, 3);
        tick(10);
        // A Chebyshev distance from the owner's block centre between 2 and 3 means the mount
        // landed in the ring once y 1 was cleared, standing at y 0.
        assertEquals(2.5, Math.max(Math.abs(horse.getX() - .5), Math.abs(horse.getZ() - .5)), .5);
        assertEquals(0, horse.getY());
    }

    @Test // job 17: melee tasks and Maid Spell's melee chase at gallop speed while driving only
    void chasesItsTargetWhileDriving() {
        final var maid = driver(EntityType.DONKEY, 0);
        maid.setTask(new TaskAttack());
        final var zombie = target(maid, 8);
        tick(1);
        // Speed 2 is gallop speed; 0 means she drives right up to the target.
        assertEquals(new WalkTarget(zombie, 2F, 0), walk(maid));
        maid.setTask(new IRangedAttackTask() {
            public ResourceLocation getUid() { return ResourceLocation.parse("maidspell:spell_combat_melee"); }
        });
        // A stone wall at x 4, between her at 0 and the zombie at 8, does not stop the melee
        // chase.
        fill(Blocks.STONE, 4, 4, 0, 3, 0);
        // Erasing the memory before the tick means the check sees a walk target set anew, not the
        // old one.
        maid.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        tick(1);
        assertEquals(new WalkTarget(zombie, 2F, 0), walk(maid));
        ((Horse) maid.getVehicle()).setBaby(true);
        maid.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        tick(2);
        assertNull(walk(maid));
    }

    @Test // kiting: retreat under 6 blocks, circling, closing in without sight, the owner's leash
    void kitesWithARangedTask() {
        final var maid = driver(EntityType.HORSE, 2);
        maid.setTask(new TaskBowAttack());
        final var zombie = target(maid, 5);
        tick(1);
        // The zombie is 3 blocks off, under 6, so she retreats to a point at x -5.
        assertEquals(-5, walk(maid).getTarget().currentPosition().x, 1e-6);
        zombie.teleportTo(12, 0, 0);
        tick(10);
        // At 10 blocks she circles: the target's sideways offset is 10 × sin 25°, about 4.23, as
        // if the 10-block gap were turned by 25 degrees.
        assertEquals(10 * Math.sin(Math.toRadians(25)), Math.abs(walk(maid).getTarget().currentPosition().z), 1e-4);
        // The stone wall at x 7 cuts her line of sight, so she closes in to within 6 blocks.
        fill(Blocks.STONE, 7, 7, 0, 3, 0);
        tick(10);
        assertEquals(new WalkTarget(zombie, 2F, 6), walk(maid));
        maid.getVehicle().teleportTo(13, 0, 0);
        zombie.teleportTo(23, 0, 0);
        // With the mount at 13 and the zombie at 23, she is pulled back to the owner at the
        // origin.
        tick(12);
        assertEquals(new WalkTarget(this.owner, 2F, 3), walk(maid));
    }

    private EntityMaid driver(final EntityType<Horse> type, final double x) {
        final var horse = spawn(type, x, 0, 0);
        horse.setAttributeBaseValue(Attributes.MOVEMENT_SPEED, 0.245);
        final var maid = maid(this.owner, x, 0, 0);
        maid.startRiding(horse);
        return maid;
    }

    private Mob target(final EntityMaid maid, final double x) {
        final var zombie = spawn(EntityType.ZOMBIE, x, 0, 0);
        maid.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, zombie);
        return zombie;
    }

    private static WalkTarget walk(final EntityMaid maid) {
        return maid.getBrain().getMemory(MemoryModuleType.WALK_TARGET).orElse(null);
    }

    /**
     * Fills x0 to x1 and y0 to y1, and z from -z to z, so z is a half-width around 0.
     */
    private void fill(final Block block, final int x0, final int x1, final int y0, final int y1, final int z) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int dz = -z; dz <= z; dz++)
                    this.level.setBlockAndUpdate(new BlockPos(x, y, dz), block.defaultBlockState());
    }
}
