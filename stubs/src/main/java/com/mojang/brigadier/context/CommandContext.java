// Stand-in for brigadier com.mojang.brigadier.context.CommandContext (the library cannot be had here).
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) { this.source = source; }

    public S getSource() { return source; }

    public void putArgument(String name, Object value) { arguments.put(name, value); }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A primitive class such as int.class fails here, whereas Brigadier wraps it and accepts
        // an Integer.
        if (!clazz.isInstance(value)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
        return clazz.cast(value);
    }
}
