package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/** Stand-in for Minecraft's fluid tags. */
public final class FluidTags {

    /**
     * Only WATER is defined here.
     */
    public static final TagKey<Fluid> WATER = TagKey.create(Registries.root("fluid"),
            ResourceLocation.fromNamespaceAndPath("minecraft", "water"));

    private FluidTags() {}
}
