// Stand-in for Create 6 com.simibubi.create.api.registry.SimpleRegistry (the mod cannot be had here).
package com.simibubi.create.api.registry;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class SimpleRegistry<K, V> {
    private final Map<K, V> entries = new IdentityHashMap<>();

    private SimpleRegistry() {
    }

    public static <K, V> SimpleRegistry<K, V> create() {
        return new SimpleRegistry<>();
    }

    public void register(K object, V value) {
        // A repeated key overwrites here; Create's registry throws instead.
        entries.put(object, value);
    }

    @Nullable
    public V get(K object) {
        return entries.get(object);
    }
}
