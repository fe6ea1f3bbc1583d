// Stand-in for Minecraft 1.20.1 net.minecraft.core.registries.BuiltInRegistries (the game cannot be had here).
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new ConcurrentHashMap<>();
    private static final ResourceLocation AIR = new ResourceLocation("minecraft", "air");

    public static final DefaultedRegistry<Item> f_257033_ = add(new DefaultedRegistry<>(Registries.f_256913_, AIR));
    public static final DefaultedRegistry<Block> f_256975_ = add(new DefaultedRegistry<>(Registries.BLOCK, AIR));
    public static final DefaultedRegistry<Block> BLOCK = f_256975_;
    public static final Registry<BlockEntityType<?>> f_257049_ = registry(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<RecipeSerializer<?>> f_256769_ = registry(Registries.RECIPE_SERIALIZER);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = f_256769_;
    public static final Registry<RecipeType<?>> f_256990_ = registry(Registries.RECIPE_TYPE);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = f_256990_;
    public static final Registry<CreativeModeTab> f_279662_ = registry(Registries.f_279569_);
    public static final Registry<SoundEvent> f_256894_ = registry(Registries.SOUND_EVENT);
    public static final Registry<SoundEvent> SOUND_EVENT = f_256894_;
    public static final Registry<Enchantment> f_256876_ = registry(Registries.ENCHANTMENT);
    public static final Registry<Enchantment> ENCHANTMENT = f_256876_;

    private BuiltInRegistries() {}

    private static <R extends Registry<?>> R add(R registry) {
        REGISTRIES.put(registry.key().location(), registry);
        return registry;
    }

    // Registry of registries: the registry with this key, created (empty) on first request.
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        // In this stub an unknown key gets a new empty registry. In the game, the built-in
        // registries are fixed at bootstrap and are looked up through the registry of registries,
        // which gives null for an unknown key rather than creating one.
        return (Registry<T>) REGISTRIES.computeIfAbsent(key.location(), id -> new Registry<>(key));
    }

}
