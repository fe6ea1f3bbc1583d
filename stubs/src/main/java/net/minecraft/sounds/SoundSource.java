// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundSource (the game cannot be had here).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
