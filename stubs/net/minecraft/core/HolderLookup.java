package net.minecraft.core;

/**
 * Stand-in for Minecraft's HolderLookup; the provider is handed to saved data and carries nothing.
 */
public interface HolderLookup {

    interface Provider {}
}
