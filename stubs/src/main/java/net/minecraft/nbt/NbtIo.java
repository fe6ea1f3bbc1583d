// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtIo (the game cannot be had here).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.annotation.Nullable;

public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, Path file) throws IOException {
        // Creates missing parent folders, which Minecraft's write does not do.
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(Tag.f_178203_);
            out.writeUTF("");
            tag.write(out);
        }
    }

    @Nullable
    public static CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            if (in.readByte() != Tag.f_178203_) throw new IOException("Root tag must be a compound tag");
            in.readUTF();
            return (CompoundTag) Tag.read(Tag.f_178203_, in);
        }
    }
}
