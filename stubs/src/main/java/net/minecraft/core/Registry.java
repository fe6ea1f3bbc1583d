// Stand-in for Minecraft 1.20.1 net.minecraft.core.Registry (the game cannot be had here).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

// A concrete id <-> value registry with holders and bound tags.
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Duplicate ids throw here, and registration stays open for good. The game's Registry is an
     * interface, usually backed by MappedRegistry, which also refuses new entries once the
     * registry is frozen.
     */
    public Holder.Reference<T> registerForHolder(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    public T register(ResourceLocation id, T value) { return registerForHolder(id, value).m_203334_(); }

    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    @Override
    public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::m_203334_).iterator(); }

    public Codec<T> m_194605_() {
        return ResourceLocation.CODEC.flatXmap(
                id -> byId.containsKey(id) ? DataResult.success(byId.get(id).m_203334_())
                        : DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id),
                value -> byValue.containsKey(value) ? DataResult.success(byValue.get(value).key().location())
                        : DataResult.error(() -> "Unknown registry element in " + key.location() + ": " + value));
    }

    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    public boolean isInTag(T value, TagKey<T> tag) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null && ref.is(tag);
    }

    // Replaces all tags with the given id -> values lists.
    public void bindTags(Map<TagKey<T>, List<T>> newTags) {
        tags.clear();
        byValue.values().forEach(h -> h.tags.clear());
        newTags.forEach((tag, values) -> {
            List<Holder<T>> holders = new ArrayList<>();
            for (T v : values) {
                Holder.Reference<T> ref = byValue.get(v);
                if (ref == null) continue;
                ref.tags.add(tag);
                holders.add(ref);
            }
            tags.put(tag, new HolderSet.Named<>(tag, holders));
        });
    }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
