// Stand-in for Forge 47 net.minecraftforge.registries.RegistryObject (the game cannot be had here).
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<?>> registryKey) {
        this.id = id;
        this.registryKey = registryKey;
    }

    @SuppressWarnings("unchecked")
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, ResourceKey<? extends Registry<T>> registryKey) {
        return new RegistryObject<>(id, registryKey);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void updateReference() {
        value = (T) BuiltInRegistries.registry((ResourceKey) registryKey).get(id);
    }

    @Override
    public T get() {
        // The value is looked up lazily on first get and cached once found, rather than being
        // refreshed by Forge's registry events.
        if (value == null) updateReference();
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + id);
    }

    public ResourceLocation getId() { return id; }

    @Override
    public String toString() { return "RegistryObject[" + id + "]"; }
}
