package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Stand-in for Minecraft's damage type tags. */
public final class DamageTypeTags {

    /**
     * Only IS_FALL is defined here.
     */
    public static final TagKey<DamageType> IS_FALL = TagKey.create(Registries.root("damage_type"),
            ResourceLocation.fromNamespaceAndPath("minecraft", "is_fall"));

    private DamageTypeTags() {}
}
