// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.Ingredient (the game cannot be had here).
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;

    protected Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return m_43927_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        ItemStack[] nonEmpty = Arrays.stream(stacks).filter(s -> !s.m_41619_()).toArray(ItemStack[]::new);
        return nonEmpty.length == 0 ? f_43901_ : new Ingredient(nonEmpty);
    }

    public ItemStack[] m_43908_() {
        return items;
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (items.length == 0) return stack.m_41619_();
        for (ItemStack s : items) {
            if (stack.m_150930_(s.m_41720_())) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Ingredient" + Arrays.toString(items);
    }
}
