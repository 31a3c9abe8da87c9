/*
 * Reads optional seating settings per entity type (a seat offset and a speed modifier) from a
 * datapack data map, which is also sent to clients; callers look them up by entity through get.
 */
package com.telmetro.knightlymaid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import org.jetbrains.annotations.Nullable;

/**
 * Optional per-mount seating settings coming from datapacks.
 */
public record MountSettings(Optional<Vec3> seatOffset, Optional<Float> speedModifier) {

    /**
     * Each field may be left out, so an entry can set either one, both or neither; a speed
     * modifier of zero or below fails to decode.
     */
    public static final Codec<MountSettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Vec3.CODEC.optionalFieldOf("seat_offset").forGetter(MountSettings::seatOffset),
            ExtraCodecs.POSITIVE_FLOAT.optionalFieldOf("speed_modifier").forGetter(MountSettings::speedModifier)
    ).apply(instance, MountSettings::new));

    /**
     * The false passed to synced means clients are not required to have this data map.
     */
    public static final DataMapType<EntityType<?>, MountSettings> DATA_MAP = DataMapType.builder(
                    ResourceLocation.fromNamespaceAndPath(KnightlyMaid.MODID, "mount_settings"),
                    Registries.ENTITY_TYPE,
                    CODEC
            )
            .synced(CODEC, false)
            .build();

    @Nullable
    public static MountSettings get(Entity entity) {
        // Returns null when the entity's type has no entry in the data map.
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(entity.getType()).getData(DATA_MAP);
    }
}
