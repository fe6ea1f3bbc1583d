// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.Tooltip (the game cannot be had here).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private Tooltip() { }

    public static Tooltip m_257550_(Component message) { return new Tooltip(); }
}
