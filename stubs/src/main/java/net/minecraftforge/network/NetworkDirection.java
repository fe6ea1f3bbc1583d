// Stand-in for Forge 47 net.minecraftforge.network.NetworkDirection (the game cannot be had here).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT;

    public NetworkDirection reply() { return this == PLAY_TO_SERVER ? PLAY_TO_CLIENT : PLAY_TO_SERVER; }
}
