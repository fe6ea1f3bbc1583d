// Stand-in for Forge 47 net.minecraftforge.fml.IExtensionPoint (the game cannot be had here).
package net.minecraftforge.fml;

public interface IExtensionPoint<T> {
}
