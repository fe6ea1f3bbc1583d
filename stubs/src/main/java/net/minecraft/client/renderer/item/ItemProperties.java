// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.item.ItemProperties (the game cannot be had here).
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(name, property);
    }

    @Nullable
    public static ItemPropertyFunction getProperty(Item item, ResourceLocation name) {
        Map<ResourceLocation, ItemPropertyFunction> map = PROPERTIES.get(item);
        return map == null ? null : map.get(name);
    }

    // Stand-in: the value the item model sees (clamped call), with the client's level and player; NaN if unregistered.
    public static float evaluate(ItemStack stack, ResourceLocation name) {
        ItemPropertyFunction f = getProperty(stack.m_41720_(), name);
        Minecraft mc = Minecraft.m_91087_();
        return f == null ? Float.NaN : f.m_141951_(stack, mc.f_91073_, mc.f_91074_, 0);
    }
}
