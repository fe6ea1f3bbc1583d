// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSourceStack (the game cannot be had here).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

// Who runs a command: a permission level and where feedback goes. Every success/failure message is also recorded
// (messages()); failures are red.
public class CommandSourceStack implements SharedSuggestionProvider {
    private final int permissionLevel;
    private final Consumer<Component> output;
    private final List<Component> messages = new ArrayList<>();

    public CommandSourceStack(int permissionLevel, Consumer<Component> output) {
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    // A player (or other CommandSource) running a command with its permission level.
    public CommandSourceStack(CommandSource source, int permissionLevel) {
        this.permissionLevel = permissionLevel;
        this.output = source::m_213846_;
    }

    // The server console: level 4, feedback printed to standard output.
    public static CommandSourceStack console() { return new CommandSourceStack(4, c -> System.out.println(c.getString())); }

    public List<Component> messages() { return messages; }

    @Override
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { send(message.get()); }

    public void m_81352_(Component message) { send(message.copy().m_130940_(net.minecraft.ChatFormatting.RED)); }

    private void send(Component message) {
        messages.add(message);
        output.accept(message);
    }
}
