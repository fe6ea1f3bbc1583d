// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantment (the game cannot be had here).
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    private final ResourceLocation id;
    private final Predicate<Item> category;

    /**
     * maxLevel is accepted but dropped, so nothing here reports a maximum level.
     */
    public Enchantment(ResourceLocation id, int maxLevel, Predicate<Item> category) {
        this.id = id;
        this.category = category;
    }

    public ResourceLocation id() {
        return id;
    }

    public boolean m_6081_(ItemStack stack) {
        return category.test(stack.m_41720_());
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
