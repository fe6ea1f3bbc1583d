// Stand-in for Forge 47 net.minecraftforge.common.util.NonNullSupplier (the game cannot be had here).
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
