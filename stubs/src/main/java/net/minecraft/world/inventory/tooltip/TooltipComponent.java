// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.tooltip.TooltipComponent (the game cannot be had here).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
