// Stand-in for Forge 47 net.minecraftforge.common.ForgeConfigSpec, backed by a night-config CommentedConfig.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {
    private record Entry(List<String> path, Predicate<Object> valid, Function<Object, Object> fix, String comment) {}

    private final List<Entry> entries;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<Entry> entries, Map<List<String>, String> sectionComments) {
        this.entries = entries;
        this.sectionComments = sectionComments;
        this.config = CommentedConfig.inMemory();
        correct(config);
    }

    public int correct(CommentedConfig c) {
        int fixed = 0;
        for (Entry e : entries) {
            Object v = c.get(e.path());
            if (!e.valid().test(v)) {
                c.set(e.path(), e.fix().apply(v));
                fixed++;
            }
            if (e.comment() != null) c.setComment(e.path(), e.comment());
        }
        sectionComments.forEach((p, comment) -> { if (c.contains(p)) c.setComment(p, comment); });
        return fixed;
    }

    /**
     * In this stub the config is only stored, unlike Forge, which first corrects an invalid config
     * and saves it if it is a file config.
     */
    public void acceptConfig(CommentedConfig c) { config = c; }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultValue; }

        @Override
        public T get() {
            Object raw = spec.config.get(path);
            return raw == null ? defaultValue : fromRaw(raw);
        }

        @SuppressWarnings("unchecked")
        T fromRaw(Object raw) { return (T) raw; }

        Object toRaw(T value) { return value; }

        public void set(T value) { spec.config.set(path, toRaw(value)); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def) { super(path, def); }

        @Override
        Integer fromRaw(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, T def) {
            super(path, def);
            this.type = def.getDeclaringClass();
        }

        @Override
        T fromRaw(Object raw) {
            if (type.isInstance(raw)) return type.cast(raw);
            for (T c : type.getEnumConstants()) if (c.name().equalsIgnoreCase(raw.toString())) return c;
            return getDefault();
        }

        @Override
        Object toRaw(T value) { return value.name(); }
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<Entry> entries = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /**
         * Ignores the key, unlike Forge, which records it on the next value.
         */
        public Builder translation(String key) { return this; }

        public Builder push(String path) {
            current.addAll(Arrays.asList(path.split("\\.")));
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > current.size()) throw new IllegalArgumentException("Attempted to pop " + count + " levels of " + current);
            for (int i = 0; i < count; i++) current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value, Object def, Predicate<Object> valid, Function<Object, Object> fix, String extra) {
            String text = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            entries.add(new Entry(value.getPath(), valid, fix, text));
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(current);
            p.addAll(Arrays.asList(name.split("\\.")));
            return List.copyOf(p);
        }

        public BooleanValue define(String path, boolean def) {
            return add(new BooleanValue(path(path), def), def, v -> v instanceof Boolean, v -> def, null);
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path(path), def), def,
                    v -> v instanceof Number n && n.longValue() >= min && n.longValue() <= max && n.doubleValue() == n.longValue(),
                    v -> v instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : def,
                    "Range: " + min + " ~ " + max);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V def) {
            V[] all = def.getDeclaringClass().getEnumConstants();
            List<String> names = Arrays.stream(all).map(Enum::name).toList();
            return add(new EnumValue<>(path(path), def), def,
                    v -> v != null && names.stream().anyMatch(n -> n.equalsIgnoreCase(v.toString())),
                    v -> def.name(), "Allowed Values: " + String.join(", ", names));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(entries), sectionComments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }
}
