package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's entity types: a factory, a size, tags, and rebuilding saved entities.
 */
public class EntityType<T extends Entity> {

    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of(null, MobCategory.MISC).sized(0.6F, 1.8F).noSave());
    public static final EntityType<Horse> HORSE = register("horse", Builder.of(Horse::new, MobCategory.CREATURE).sized(1.3964844F, 1.6F));
    /**
     * Donkeys, mules and zombie horses are built as plain Horse here, and pigs and zombies as
     * plain Mob, while Minecraft gives each of these types its own entity class.
     */
    public static final EntityType<Horse> DONKEY = register("donkey", Builder.of(Horse::new, MobCategory.CREATURE).sized(1.3964844F, 1.5F));
    public static final EntityType<Horse> MULE = register("mule", Builder.of(Horse::new, MobCategory.CREATURE).sized(1.3964844F, 1.6F));
    public static final EntityType<Horse> ZOMBIE_HORSE = register("zombie_horse", Builder.of(Horse::new, MobCategory.CREATURE).sized(1.3964844F, 1.6F));
    public static final EntityType<SkeletonHorse> SKELETON_HORSE = register("skeleton_horse", Builder.of(SkeletonHorse::new, MobCategory.CREATURE).sized(1.3964844F, 1.6F));
    public static final EntityType<Mob> PIG = register("pig", Builder.of(Mob::new, MobCategory.CREATURE).sized(0.9F, 0.9F));
    public static final EntityType<Mob> ZOMBIE = register("zombie", Builder.of(Mob::new, MobCategory.MONSTER).sized(0.6F, 1.95F));

    @Nullable
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean serialize;

    private EntityType(@Nullable EntityFactory<T> factory, EntityDimensions dimensions, boolean serialize) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.serialize = serialize;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) { return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), builder.build(name)); }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    public String toShortString() { return getKey(this).getPath(); }

    public boolean is(TagKey<EntityType<?>> tag) { return tag.contains(getKey(this)); }

    public EntityDimensions getDimensions() { return this.dimensions; }

    public boolean canSerialize() { return this.serialize; }

    @Nullable
    public T create(Level level) { return this.factory == null ? null : this.factory.create(this, level); }

    public static Optional<Entity> create(CompoundTag tag, Level level) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")));
        Entity entity = type == null ? null : type.create(level);
        if (entity != null) { entity.load(tag); }
        return Optional.ofNullable(entity);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {

        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {

        @Nullable
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);
        private boolean serialize = true;

        private Builder(@Nullable EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category is ignored in this stub, while Minecraft's type keeps it and reports it
         * through getCategory.
         */
        public static <T extends Entity> Builder<T> of(@Nullable EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> sized(float width, float height) {
            this.dimensions = new EntityDimensions(width, height);
            return this;
        }

        /**
         * noSummon and clientTrackingRange change nothing here, while Minecraft's builder records
         * both on the type it builds.
         */
        public Builder<T> noSummon() { return this; }

        public Builder<T> noSave() {
            this.serialize = false;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) { return this; }

        public EntityType<T> build(String name) { return new EntityType<>(this.factory, this.dimensions, this.serialize); }
    }
}
