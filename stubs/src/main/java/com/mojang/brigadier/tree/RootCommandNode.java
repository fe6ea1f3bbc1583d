// Stand-in for brigadier com.mojang.brigadier.tree.RootCommandNode (the library cannot be had here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }

    @Override
    public String getName() { return ""; }

    @Override
    public void parse(StringReader reader, CommandContext<S> context) {}
}
