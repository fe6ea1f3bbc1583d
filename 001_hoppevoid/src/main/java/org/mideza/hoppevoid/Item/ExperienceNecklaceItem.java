/*
 * Defines a tiered necklace item. Its XP percent and effective maximum durability are looked up in
 * Config for its tier, while the registered durability stays at a fixed ceiling. The damage on the
 * stack is measured against the configured maximum to give the remaining durability, the bar width
 * and the bar color. Enchantments.f_44962_ is kept off both at the table and through books, and a
 * Curios provider is attached when Curios is loaded.
 */
package org.mideza.hoppevoid.Item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.compat.Compat;

public class ExperienceNecklaceItem extends Item {

    /**
     * This ceiling is the registered max damage, the same for every tier. The bar and the
     * remaining count use the per-tier configured maximum instead.
     */
    public static final int MAX_CONFIGURED_DURABILITY = 10000;

    private final int tier;

    public ExperienceNecklaceItem(int tier, Item.Properties properties) {
        super(properties
                .m_41487_(1)
                .m_41503_(MAX_CONFIGURED_DURABILITY));
        this.tier = tier;
    }

    public int getTier() {
        return tier;
    }

    public int getConfiguredXpPercent() {
        return Config.getExperienceNecklaceXpPercent(tier);
    }

    public int getConfiguredMaxDurability() {
        return Config.getExperienceNecklaceMaxDurability(tier);
    }

    /**
     * Example: configured maximum 500 and damage 120 give 380. Damage of 600 is clamped to 0
     * rather than going negative.
     */
    public int getRemainingConfiguredDurability(ItemStack stack) {
        return Math.max(0, getConfiguredMaxDurability() - stack.m_41773_());
    }

    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        if (Compat.isCuriosLoaded()) {
            return Compat.createCuriosProvider(stack);
        }
        return super.initCapabilities(stack, nbt);
    }

    @Override
    public boolean m_142095_() {
        return false;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Only Enchantments.f_44962_ is excluded here. Every other enchantment is left to the
        // default rule.
        return enchantment != Enchantments.f_44962_ && super.canApplyAtEnchantingTable(stack, enchantment);
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        // A book is refused if it carries Enchantments.f_44962_ at all, even alongside other
        // enchantments.
        var enchantments = EnchantmentHelper.m_44882_(EnchantedBookItem.m_41163_(book));
        return !enchantments.containsKey(Enchantments.f_44962_)
                && super.isBookEnchantable(stack, book);
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        // The bar appears once any damage is taken, whatever the configured maximum is.
        return stack.m_41773_() > 0;
    }

    // Durability bar is scaled to the configured maximum, not the registered one
    @Override
    public int m_142158_(ItemStack stack) {
        // Example: maximum 500 and remaining 380 give round(13 × 380 / 500) = round(9.88) = 10.
        // Math.max(1, ...) prevents division by zero when the config gives 0 or less.
        int maxDurability = Math.max(1, getConfiguredMaxDurability());
        int remaining = Mth.m_14045_(getRemainingConfiguredDurability(stack), 0, maxDurability);
        return Math.round(13.0F * remaining / maxDurability);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        // Example: remaining ratio 0.76 becomes 0.253 as the first argument to Mth.m_14169_, with
        // 1.0 and 1.0 after it. A full necklace gives 1/3 and an empty one gives 0.
        float remainingRatio = (float) getRemainingConfiguredDurability(stack) / Math.max(1, getConfiguredMaxDurability());
        return Mth.m_14169_(Math.max(0.0F, remainingRatio) / 3.0F, 1.0F, 1.0F);
    }
}
