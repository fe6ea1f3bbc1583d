// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.EnchantmentHelper (the game cannot be had here).
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Enchantments.bootstrap();
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            Enchantment e;
            try {
                e = BuiltInRegistries.ENCHANTMENT.get(new ResourceLocation(t.m_128461_("id")));
            } catch (RuntimeException ex) {
                e = null;
            }
            // The level is kept as stored, unlike Minecraft, which clamps it to the range 0 to
            // 255.
            if (e != null) map.put(e, t.m_128451_("lvl"));
        }
        return map;
    }

    public static CompoundTag storeEnchantment(Enchantment enchantment, int level) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", enchantment.id().toString());
        t.putShort("lvl", (short) level);
        return t;
    }
}
