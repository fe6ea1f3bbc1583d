// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.EnchantedBookItem (the game cannot be had here).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", 10) : new ListTag();
    }

    /**
     * The game's createForEnchantment takes an EnchantmentInstance and stores it through
     * addEnchantment.
     */
    public static ItemStack createForEnchantment(Enchantment enchantment, int level) {
        ItemStack stack = new ItemStack(Items.ENCHANTED_BOOK);
        ListTag list = new ListTag();
        list.add(EnchantmentHelper.storeEnchantment(enchantment, level));
        stack.m_41784_().m_128365_("StoredEnchantments", list);
        return stack;
    }
}
