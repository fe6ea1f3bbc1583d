// Stand-in for Minecraft 1.20.1 net.minecraft.world.InteractionHand (the game cannot be had here).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
