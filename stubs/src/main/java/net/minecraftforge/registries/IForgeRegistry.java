// Stand-in for Forge 47 net.minecraftforge.registries.IForgeRegistry (the game cannot be had here).
package net.minecraftforge.registries;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    @Nullable
    ResourceLocation getKey(V value);

    Collection<V> getValues();
}
