package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's damage type keys. */
public final class DamageTypes {

    /**
     * Only four keys here; Minecraft defines many more damage types.
     */
    public static final ResourceKey<DamageType> IN_WALL = key("in_wall");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) { return ResourceKey.create(Registries.root("damage_type"), ResourceLocation.fromNamespaceAndPath("minecraft", name)); }
}
