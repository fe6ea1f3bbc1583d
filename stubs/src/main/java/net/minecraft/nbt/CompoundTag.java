// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.CompoundTag (the game cannot be had here).
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    // Any ops: a map converted entry by entry (NbtOps keeps the tag itself, copied).
    public static final Codec<CompoundTag> f_128325_ = new Codec<>() {
        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
            return NbtOps.convertFrom(ops, input).flatMap(t -> t instanceof CompoundTag c ? DataResult.success(c.m_6426_())
                    : DataResult.error(() -> "Not a compound tag: " + t));
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag value) { return DataResult.success(NbtOps.convertTo(ops, value)); }
    };

    /**
     * Keeps insertion order; Minecraft backs this with a hash map, so its key order in getAllKeys,
     * write and toString is not insertion order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Nullable
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    @Nullable
    public Tag get(String key) { return tags.get(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128425_(String key, int type) {
        byte t = tags.containsKey(key) ? tags.get(key).getId() : 0;
        return t == type || type == f_178206_ && t >= 1 && t <= 6;
    }

    public boolean m_128456_() { return tags.isEmpty(); }

    public void m_128473_(String key) { tags.remove(key); }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0))); }

    public void m_128405_(String key, int value) { tags.put(key, IntTag.valueOf(value)); }

    public void putByte(String key, byte value) { tags.put(key, ByteTag.valueOf(value)); }

    public void putShort(String key, short value) { tags.put(key, ShortTag.valueOf(value)); }

    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsNumber() : 0; }

    public int m_128451_(String key) { return num(key).intValue(); }

    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }

    public byte getByte(String key) { return num(key).byteValue(); }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    @Override
    public byte getId() { return f_178203_; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Keys are appended raw; Minecraft quotes a key that holds characters other than letters,
     * digits and . _ + -.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
