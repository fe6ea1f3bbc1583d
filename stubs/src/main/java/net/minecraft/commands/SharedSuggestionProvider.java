// Stand-in for Minecraft 1.20.1 net.minecraft.commands.SharedSuggestionProvider (the game cannot be had here).
package net.minecraft.commands;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);
}
