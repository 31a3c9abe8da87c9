/*
 * Registers the seat entity type and a saved boolean attachment, loads the common config and adds
 * the mount settings data map type. Both registers are built statically but only take effect once
 * the constructor hands them to the mod bus.
 */
package com.telmetro.knightlymaid;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

@Mod(KnightlyMaid.MODID)
public class KnightlyMaid {

    public static final String MODID = "knightly_maid";

    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

    /**
     * Zero size gives the seat no hitbox of its own, and noSummon keeps it out of the summon
     * command, so seats only come from DragonSeat.mount.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DragonSeat>> DRAGON_SEAT =
            ENTITY_TYPES.register("dragon_seat",
                    () -> EntityType.Builder.of(DragonSeat::new, MobCategory.MISC)
                            .sized(0, 0)
                            .noSummon()
                            .clientTrackingRange(10)
                            .build("dragon_seat"));

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(
            NeoForgeRegistries.Keys.ATTACHMENT_TYPES, MODID);

    /**
     * Reads false on any entity that never had it set, and Codec.BOOL lets it be saved with its
     * holder.
     */
    public static final Supplier<AttachmentType<Boolean>> FALL_PROTECTION = ATTACHMENT_TYPES.register(
            "fall_protection", () -> AttachmentType.builder(() -> false)
                    .serialize(Codec.BOOL)
                    .build());

    public KnightlyMaid(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, KnightlyMaidConfig.SPEC);
        // Without this, DRAGON_SEAT.get() in DragonSeat.mount would fail, since the holder is
        // never filled.
        ENTITY_TYPES.register(modBus);
        ATTACHMENT_TYPES.register(modBus);
        // Registers the mount settings data map
        modBus.addListener((RegisterDataMapTypesEvent event) -> event.register(MountSettings.DATA_MAP));
    }
}
