package net.minecraft.world.item;

/** Stand-in for Minecraft's items. */
public final class Items {

    public static final Item AIR = new Item("air");
    public static final Item SADDLE = new Item("saddle");

    private Items() {}
}
