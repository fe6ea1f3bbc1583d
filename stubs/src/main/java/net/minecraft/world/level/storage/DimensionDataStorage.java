// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.DimensionDataStorage (the game cannot be had here).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) { this.dataFolder = dataFolder; }

    public Path file(String name) { return dataFolder.resolve(name + ".dat"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data == null) {
            data = create.get();
            cache.put(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        CompoundTag root;
        // In this stub a read failure throws, unlike Minecraft, which logs the error and returns
        // null as though the data were absent.
        try {
            root = NbtIo.read(file(name));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read data " + name, e);
        }
        if (root == null) return null;
        T data = load.apply(root.getCompound("data"));
        cache.put(name, data);
        return data;
    }


    public void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) e.getValue().save(file(e.getKey()));
    }
}
