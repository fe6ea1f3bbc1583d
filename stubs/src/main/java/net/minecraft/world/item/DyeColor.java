// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.DyeColor (the game cannot be had here).
package net.minecraft.world.item;

import java.util.Locale;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
