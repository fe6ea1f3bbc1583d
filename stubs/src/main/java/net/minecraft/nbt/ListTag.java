// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ListTag (the game cannot be had here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public Tag get(int index) { return list.get(index); }

    /**
     * No type check here; Minecraft's set throws UnsupportedOperationException when the new tag's
     * type differs from the list's.
     */
    @Override
    public Tag set(int index, Tag tag) { return list.set(index, tag); }

    @Override
    public void add(int index, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType())
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) { return list.remove(index); }

    @Override
    public int size() { return list.size(); }

    @Override
    public byte getId() { return f_178202_; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.list.add(t.m_6426_());
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    @Override
    public String toString() { return list.toString(); }
}
