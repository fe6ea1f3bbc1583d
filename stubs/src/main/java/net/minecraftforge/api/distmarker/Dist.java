// Stand-in for Forge 47 net.minecraftforge.api.distmarker.Dist (the game cannot be had here).
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
