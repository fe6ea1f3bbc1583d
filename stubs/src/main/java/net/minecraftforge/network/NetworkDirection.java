// Stand-in for Forge 47 net.minecraftforge.network.NetworkDirection (the game cannot be had here).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
