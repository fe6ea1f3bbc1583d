// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.StringTag (the game cannot be had here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override
    public byte getId() { return f_178201_; }

    @Override
    public StringTag m_6426_() { return this; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override
    public String getAsString() { return value; }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    /**
     * Always double-quoted; the game single-quotes text whose first quote mark is double.
     */
    @Override
    public String toString() { return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
