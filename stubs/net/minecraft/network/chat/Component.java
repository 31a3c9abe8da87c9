package net.minecraft.network.chat;

/** Stand-in for Minecraft's chat component: a translation key. */
public record Component(String key) {

    public static Component translatable(String key) { return new Component(key); }
}
