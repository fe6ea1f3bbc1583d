// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSourceStack (the game cannot be had here).
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

// Who runs a command: a permission level and where feedback goes; failures are red.
public class CommandSourceStack implements SharedSuggestionProvider {
    private final int permissionLevel;
    private final Consumer<Component> output;

    public CommandSourceStack(int permissionLevel, Consumer<Component> output) {
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    @Override
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { send(message.get()); }

    public void m_81352_(Component message) { send(message.copy().m_130940_(net.minecraft.ChatFormatting.RED)); }

    private void send(Component message) {
        output.accept(message);
    }
}
