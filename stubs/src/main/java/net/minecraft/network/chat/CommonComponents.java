// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.CommonComponents (the game cannot be had here).
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component f_130655_ = Component.m_237115_("gui.done");

    private CommonComponents() {}
}
