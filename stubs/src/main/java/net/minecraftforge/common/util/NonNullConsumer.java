// Stand-in for Forge 47 net.minecraftforge.common.util.NonNullConsumer (the game cannot be had here).
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}
