// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtOps (the game cannot be had here).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {}

    /**
     * Picks a tag type from the Number's class; Minecraft's createNumeric always makes a
     * DoubleTag, so an Integer 5 becomes an IntTag here but a DoubleTag there.
     */
    public Tag createNumeric(Number n) {
        if (n instanceof Integer i) return IntTag.valueOf(i);
        if (n instanceof Float f) return FloatTag.valueOf(f);
        if (n instanceof Double d) return DoubleTag.valueOf(d);
        if (n instanceof Long l) return LongTag.valueOf(l);
        if (n instanceof Short s) return ShortTag.valueOf(s);
        if (n instanceof Byte b) return ByteTag.valueOf(b);
        return DoubleTag.valueOf(n.doubleValue());
    }

    public Tag createBoolean(boolean b) { return ByteTag.valueOf((byte) (b ? 1 : 0)); }

    public Tag createString(String s) { return StringTag.valueOf(s); }

    public Tag createList(Stream<Tag> elements) {
        ListTag list = new ListTag();
        elements.forEach(list::add);
        return list;
    }

    public Tag createMap(Map<String, Tag> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach(tag::m_128365_);
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag t) {
        return t instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + t);
    }

    public DataResult<Boolean> getBooleanValue(Tag t) { return getNumberValue(t).map(n -> n.byteValue() != 0); }

    public DataResult<String> getStringValue(Tag t) {
        return t instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + t);
    }

    public DataResult<Stream<Tag>> getStream(Tag t) {
        // Only ListTag is streamed; Minecraft also streams byte, int and long array tags.
        if (t instanceof ListTag l) return DataResult.success(l.stream());
        return DataResult.error(() -> "Not a list: " + t);
    }

    public DataResult<Map<String, Tag>> getMap(Tag t) {
        if (!(t instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + t);
        Map<String, Tag> m = new LinkedHashMap<>();
        for (String k : c.getAllKeys()) m.put(k, c.get(k));
        return DataResult.success(m);
    }

    // Converts any ops value to a tag (map -> compound, list -> list, string, number).
    @SuppressWarnings("unchecked")
    public static <T> DataResult<Tag> convertFrom(DynamicOps<T> ops, T input) {
        if (ops instanceof NbtOps) return DataResult.success(((Tag) input).m_6426_());
        DataResult<Map<String, T>> map = ops.getMap(input);
        if (map.result().isPresent()) {
            CompoundTag tag = new CompoundTag();
            for (Map.Entry<String, T> e : map.result().get().entrySet()) {
                DataResult<Tag> r = convertFrom(ops, e.getValue());
                if (r.result().isEmpty()) return r;
                tag.m_128365_(e.getKey(), r.result().get());
            }
            return DataResult.success(tag);
        }
        DataResult<Stream<T>> list = ops.getStream(input);
        if (list.result().isPresent()) {
            ListTag tag = new ListTag();
            for (T t : (Iterable<T>) list.result().get()::iterator) {
                DataResult<Tag> r = convertFrom(ops, t);
                if (r.result().isEmpty()) return r;
                tag.add(r.result().get());
            }
            return DataResult.success(tag);
        }
        if (input instanceof com.google.gson.JsonPrimitive p && p.isBoolean()) return DataResult.success(f_128958_.createBoolean(p.getAsBoolean()));
        DataResult<String> s = ops.getStringValue(input);
        if (s.result().isPresent()) return s.map(StringTag::valueOf);
        return ops.getNumberValue(input).map(f_128958_::createNumeric);
    }

    @SuppressWarnings("unchecked")
    public static <T> T convertTo(DynamicOps<T> ops, Tag tag) {
        if (ops instanceof NbtOps) return (T) tag.m_6426_();
        if (tag instanceof CompoundTag c) {
            Map<String, T> m = new LinkedHashMap<>();
            for (String k : c.getAllKeys()) m.put(k, convertTo(ops, c.get(k)));
            return ops.createMap(m);
        }
        if (tag instanceof ListTag l) return ops.createList(l.stream().map(t -> convertTo(ops, t)));
        // Every number goes through createNumeric; Minecraft's convertTo calls createByte,
        // createShort, createInt and so on according to the tag's type.
        if (tag instanceof NumericTag n) return ops.createNumeric(n.getAsNumber());
        return ops.createString(tag.getAsString());
    }

    @Override
    public String toString() { return "NBT"; }
}
