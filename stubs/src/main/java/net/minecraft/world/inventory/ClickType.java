// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.ClickType (the game cannot be had here).
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
