// Stand-in for Minecraft 1.20.1 net.minecraft.commands.Commands (the game cannot be had here).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    // Parses and runs one command line (leading '/' optional); syntax errors and exceptions go to the source as
    // failure messages and give 0.
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            // This stub sends only the raw message and the plain context string. The game builds a
            // context line that marks the error position with "<--[HERE]" and suggests the command
            // when clicked.
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getContext() != null) source.m_81352_(Component.m_237113_(e.getContext()));
            return 0;
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237110_("command.failed"));
            org.slf4j.LoggerFactory.getLogger(Commands.class).error("Command exception: /{}", line, e);
            return 0;
        }
    }
}
