// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.Tag (the game cannot be had here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte f_178196_ = 3, f_178201_ = 8, f_178202_ = 9, f_178203_ = 10, f_178206_ = 99;

    byte getId();

    Tag m_6426_();

    void write(DataOutput out) throws IOException;

    default String getAsString() { return toString(); }

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return ByteTag.valueOf(in.readByte());
            case 2: return ShortTag.valueOf(in.readShort());
            case 3: return IntTag.valueOf(in.readInt());
            case 4: return LongTag.valueOf(in.readLong());
            case 5: return FloatTag.valueOf(in.readFloat());
            case 6: return DoubleTag.valueOf(in.readDouble());
            case 8: return StringTag.valueOf(in.readUTF());
            case 9: {
                byte type = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(read(type, in));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    tag.m_128365_(key, read(t, in));
                }
                return tag;
            }
            // Array tags (ids 7, 11 and 12) and the end tag (0) land here and throw; Minecraft
            // reads all of them.
            default: throw new IOException("Unknown NBT tag type " + id);
        }
    }
}
