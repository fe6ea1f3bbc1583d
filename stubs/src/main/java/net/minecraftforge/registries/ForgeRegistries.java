// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistries: views over CORE's BuiltInRegistries.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = view(Keys.BLOCKS);
    public static final IForgeRegistry<Item> ITEMS = view(Keys.ITEMS);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = view(Keys.BLOCK_ENTITY_TYPES);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = view(Keys.MENU_TYPES);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = view(Keys.RECIPE_SERIALIZERS);

    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = key("minecraft", "block");
        public static final ResourceKey<Registry<Item>> ITEMS = key("minecraft", "item");
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = key("minecraft", "block_entity_type");
        public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = key("minecraft", "menu");
        public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZERS = key("minecraft", "recipe_serializer");
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                key("forge", "global_loot_modifier_serializers");

        private static <T> ResourceKey<Registry<T>> key(String ns, String path) {
            return ResourceKey.createRegistryKey(new ResourceLocation(ns, path));
        }
    }

    /**
     * Not a Forge method: the returned registry looks up the vanilla registry by key on every
     * call, so it sees entries added later, and getValues copies them into a new list.
     */
    public static <V> IForgeRegistry<V> view(ResourceKey<Registry<V>> key) {
        return new IForgeRegistry<>() {
            private Registry<V> reg() { return BuiltInRegistries.registry(key); }

            public ResourceKey<Registry<V>> getRegistryKey() { return key; }

            public ResourceLocation getKey(V value) { return reg().getKey(value); }

            public Collection<V> getValues() {
                Collection<V> out = new ArrayList<>();
                reg().forEach(out::add);
                return out;
            }

            public Iterator<V> iterator() { return getValues().iterator(); }
        };
    }
}
