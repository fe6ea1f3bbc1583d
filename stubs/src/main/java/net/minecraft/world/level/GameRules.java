// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.GameRules (the game cannot be had here).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> f_46133_ = new Key<>("keepInventory");
    private final Map<Key<BooleanValue>, BooleanValue> rules = new HashMap<>();

    public BooleanValue m_46170_(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key, k -> new BooleanValue());
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).value;
    }

    public static final class Key<T> {
        private final String id;

        Key(String id) { this.id = id; }

        @Override public String toString() { return id; }
    }

    public static class BooleanValue {
        private boolean value;

        /**
         * The server argument is ignored, so no change callback runs, unlike Minecraft, which
         * notifies the rule's listener.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
