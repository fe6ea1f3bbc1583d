// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.saveddata.SavedData (the game cannot be had here).
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { m_77760_(true); }
    public void m_77760_(boolean dirty) { this.dirty = dirty; }

    public void save(Path file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        root.m_128405_("DataVersion", 3465);
        try {
            NbtIo.write(root, file);
        } catch (IOException e) {
            // A failed write throws here and leaves the data dirty; Minecraft logs the error and
            // clears the flag.
            throw new UncheckedIOException("Could not save data " + file, e);
        }
        dirty = false;
    }
}
