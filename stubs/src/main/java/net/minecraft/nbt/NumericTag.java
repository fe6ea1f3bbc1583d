// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NumericTag (the game cannot be had here).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    @Override
    public NumericTag m_6426_() { return this; }

    /**
     * Unlike the game's ==, NaN equals NaN and -0.0 differs.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() { return getAsNumber().hashCode(); }

    @Override
    public String toString() { return getAsNumber().toString(); }
}
