// Stand-in for Minecraft 1.20.1 net.minecraft.world.ContainerListener (the game cannot be had here).
package net.minecraft.world;

public interface ContainerListener {
    void m_5757_(Container container);
}
