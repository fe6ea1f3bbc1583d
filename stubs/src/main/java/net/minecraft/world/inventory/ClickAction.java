// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.ClickAction (the game cannot be had here).
package net.minecraft.world.inventory;

public enum ClickAction { PRIMARY, SECONDARY }
