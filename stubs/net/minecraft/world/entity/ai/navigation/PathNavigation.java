package net.minecraft.world.entity.ai.navigation;

/** Stand-in for Minecraft's path navigation; no mob follows a path on this host, so none is stopped. */
public class PathNavigation {

    public void stop() {}
}
