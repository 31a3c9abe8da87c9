package net.minecraft.world.entity.ai.navigation;

/**
 * Stand-in for Minecraft's path navigation. Nothing follows paths on this host, so it only
 * keeps whether one was stopped.
 */
public class PathNavigation {

    private boolean stopped;

    public void stop() { this.stopped = true; }

    public boolean isStopped() { return this.stopped; }
}
