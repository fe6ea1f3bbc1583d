// Stand-in for Minecraft 1.20.1 net.minecraft.util.StringRepresentable (the game cannot be had here).
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
