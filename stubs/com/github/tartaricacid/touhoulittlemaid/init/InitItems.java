package com.github.tartaricacid.touhoulittlemaid.init;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/** Stand-in for Touhou Little Maid's items. */
public final class InitItems {

    private static final Item KAPPA_COMPASS_ITEM = new Item("kappa_compass");
    public static final Supplier<Item> KAPPA_COMPASS = () -> KAPPA_COMPASS_ITEM;

    private InitItems() {}
}
