// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.FormattedText (the game cannot be had here).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
