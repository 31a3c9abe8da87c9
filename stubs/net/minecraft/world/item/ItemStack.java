package net.minecraft.world.item;

/** Stand-in for Minecraft's item stacks. */
public record ItemStack(Item getItem) {

    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    public boolean is(Item item) { return this.getItem.equals(item); }
}
