// Stand-in for brigadier com.mojang.brigadier.CommandDispatcher (the library cannot be had here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // Walks the tree token by token (literals and arguments in registration order, only nodes the source may use),
    // then runs the command of the last node.
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // Brigadier parses every relevant child, keeps the best result and follows redirects
            // and forks. This stub takes the first usable child that parses.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                try {
                    child.parse(reader, context);
                    if (reader.canRead() && reader.peek() != ' ')
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    if (error == null || e.getCursor() > error.getCursor()) error = e;
                    reader.setCursor(start);
                }
            }
            if (next == null) {
                if (node == root) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
                throw error != null ? error : new CommandSyntaxException("Incorrect argument for command", reader);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
        return node.getCommand().run(context);
    }
}
