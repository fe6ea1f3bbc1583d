// Stand-in for Minecraft 1.20.1 net.minecraft.network.PacketListener (the game cannot be had here).
package net.minecraft.network;

public interface PacketListener { }
