package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's damage source: its type and the entity that caused it. */
public record DamageSource(ResourceKey<DamageType> type, @Nullable Entity getEntity) {

    public boolean is(ResourceKey<DamageType> key) { return this.type.equals(key); }

    public boolean is(TagKey<DamageType> tag) { return tag.equals(DamageTypeTags.IS_FALL) && this.type.equals(DamageTypes.FALL); }

    public String getMsgId() { return this.type.location().getPath(); }
}
