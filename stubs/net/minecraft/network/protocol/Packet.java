package net.minecraft.network.protocol;

/** Stand-in for Minecraft's network packets. */
public interface Packet<T> {}
