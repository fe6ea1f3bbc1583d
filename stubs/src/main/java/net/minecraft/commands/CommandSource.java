// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSource (the game cannot be had here).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void m_213846_(Component message);
}
