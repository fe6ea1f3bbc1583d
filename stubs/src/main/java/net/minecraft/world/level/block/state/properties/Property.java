// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.Property (the game cannot be had here).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public abstract Collection<T> m_6908_();

    public abstract String m_6940_(T value);

    public String m_61708_() { return name; }

    public Class<T> m_61709_() { return clazz; }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Property<?> p && name.equals(p.name) && clazz == p.clazz && m_6908_().equals(p.m_6908_());
    }

    @Override
    public int hashCode() { return 31 * name.hashCode() + clazz.hashCode(); }

    @Override
    public String toString() { return "Property{name=" + name + ", clazz=" + clazz.getSimpleName() + "}"; }
}
