package net.minecraft.network.syncher;

/** Stand-in for Minecraft's synced entity data; entities define none here. */
public class SynchedEntityData {

    public static class Builder {}
}
