// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantments (the game cannot be had here).
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Enchantments {
    /**
     * Only two enchantments are registered here, while Minecraft registers every vanilla one.
     */
    public static final Enchantment f_44962_ = register("mending", 1, Item::m_41465_);
    public static final Enchantment UNBREAKING = register("unbreaking", 3, Item::m_41465_);

    private Enchantments() {
    }

    public static void bootstrap() {
    }

    private static Enchantment register(String path, int maxLevel, Predicate<Item> category) {
        Enchantment e = new Enchantment(new ResourceLocation("minecraft", path), maxLevel, category);
        BuiltInRegistries.ENCHANTMENT.register(e.id(), e);
        return e;
    }
}
