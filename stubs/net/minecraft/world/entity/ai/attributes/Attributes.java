package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft's attributes. */
public final class Attributes {

    /**
     * Unlike Minecraft's, this attribute has no 0 to 1024 range.
     */
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7);

    private Attributes() {}
}
