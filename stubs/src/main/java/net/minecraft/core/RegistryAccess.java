// Stand-in for Minecraft 1.20.1 net.minecraft.core.RegistryAccess (the game cannot be had here).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess BUILTIN = new RegistryAccess() {};
}
