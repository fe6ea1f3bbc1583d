// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.StateDefinition (the game cannot be had here).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final List<S> states;

    private StateDefinition(List<S> states) { this.states = states; }

    public S m_61090_() { return states.get(0); }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * This stub only rejects duplicate names, unlike Minecraft, which also throws for badly
         * formed property or value names and for properties with fewer than two values.
         */
        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                if (properties.containsKey(property.m_61708_())) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.m_61708_());
                }
                properties.put(property.m_61708_(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new LinkedHashMap<>());
            for (Property<?> property : properties.values()) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> combo : combos) {
                    for (Comparable<?> value : property.m_6908_()) {
                        Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>(combo);
                        map.put(property, value);
                        next.add(map);
                    }
                }
                combos = next;
            }
            Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
            List<S> states = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                S state = factory.create(owner, combo);
                table.put(combo, state);
                states.add(state);
            }
            states.forEach(s -> s.setTable(table));
            return new StateDefinition<>(List.copyOf(states));
        }
    }
}
