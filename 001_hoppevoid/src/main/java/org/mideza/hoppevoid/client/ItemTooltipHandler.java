/*
 * Adds extra tooltip lines for the mod's items. onTooltip first appends detail lines for the items
 * accepted by hasShiftDetails, then appends a red disabled notice when that item's feature is
 * switched off in Config. addShiftDetails shows only a dark-gray hold-shift hint unless
 * Screen.m_96638_() returns true, in which case it adds the description lines of the one branch
 * matching the item.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.AdvancedBundleItem;
import org.mideza.hoppevoid.Item.ExperienceNecklaceItem;
import org.mideza.hoppevoid.Item.ModItems;

@Mod.EventBusSubscriber(modid = "hoppervoid", value = Dist.CLIENT)
public class ItemTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        // Details come first, so a disabled item shows its hint or description before the red
        // notice at the end.
        if (hasShiftDetails(stack)) {
            addShiftDetails(event, stack);
        }

        // Only the ender hopper, wooden hopper, linked barrel and experience necklaces can get the
        // notice; ender pouches, binder stations and advanced bundles never do. Necklaces are
        // checked by tier, so one tier can be disabled while the other tiers stay enabled.
        boolean disabled = (stack.m_150930_(ModItems.ENDER_HOPPER.get()) && !Config.enderHopperEnabled)
                        || (stack.m_150930_(ModItems.WOODEN_HOPPER.get()) && !Config.woodenHopperEnabled)
                        || (stack.m_150930_(ModItems.LINKED_BARREL.get()) && !Config.linkedBarrelEnabled)
                        || (stack.m_41720_() instanceof ExperienceNecklaceItem necklace && !Config.isExperienceNecklaceTierEnabled(necklace.getTier()));

        if (disabled) {
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.disabled")
                    .m_130940_(ChatFormatting.RED));
        }
    }

    /**
     * Gate for addShiftDetails; an item accepted here but given no branch below would show the
     * hint yet gain no lines when the check passes, so the two lists must be kept matching.
     */
    private static boolean hasShiftDetails(ItemStack stack) {
        return stack.m_150930_(ModItems.ENDER_POUCH.get())
            || stack.m_150930_(ModItems.ENDER_HOPPER.get())
            || stack.m_150930_(ModItems.BINDER_STATION_ITEM.get())
            || stack.m_150930_(ModItems.WOODEN_HOPPER.get())
            || stack.m_150930_(ModItems.LINKED_BARREL.get())
            || stack.m_41720_() instanceof ExperienceNecklaceItem
            || stack.m_41720_() instanceof AdvancedBundleItem;
    }

    private static void addShiftDetails(ItemTooltipEvent event, ItemStack stack) {
        // Without the check passing, the method returns after the hint, so no description line is
        // added.
        if (!Screen.m_96638_()) {
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.hold_shift")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }
        if (stack.m_150930_(ModItems.ENDER_HOPPER.get())) {
            event.getToolTip().add(Component.m_237115_("item.hoppervoid.ender_hopper.desc")
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("item.hoppervoid.ender_hopper.desc1")
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("item.hoppervoid.ender_hopper.desc2")
                .m_130940_(ChatFormatting.GRAY));
        } else if (stack.m_150930_(ModItems.ENDER_POUCH.get())) {
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.ender_pouch.desc")
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.ender_pouch.desc1")
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.ender_pouch.desc2")
                .m_130940_(ChatFormatting.GRAY));
        } else if (stack.m_150930_(ModItems.BINDER_STATION_ITEM.get())) {
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.binder_station.desc")
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.binder_station.desc1")
                .m_130940_(ChatFormatting.GRAY));
        } else if (stack.m_150930_(ModItems.WOODEN_HOPPER.get())) {
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.wooden_hopper.desc")
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.wooden_hopper.desc1")
                .m_130940_(ChatFormatting.GRAY));
        } else if (stack.m_150930_(ModItems.LINKED_BARREL.get())) {
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.linked_barrel.desc")
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.linked_barrel.desc1")
                .m_130940_(ChatFormatting.GRAY));
        } else if (stack.m_41720_() instanceof ExperienceNecklaceItem necklace) {
            // Shows the tier, the configured XP percent in aqua, then remaining over maximum
            // durability; with 40 remaining of 100, the values 40 and 100 are passed after the
            // durability key as its arguments, followed by a purple description line.
            int maxDurability = necklace.getConfiguredMaxDurability();
            event.getToolTip().add(Component.m_237110_("tooltip.hoppervoid.experience_necklace.tier", necklace.getTier())
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237110_("tooltip.hoppervoid.experience_necklace.xp", necklace.getConfiguredXpPercent())
                .m_130940_(ChatFormatting.AQUA));
            event.getToolTip().add(Component.m_237110_("tooltip.hoppervoid.experience_necklace.durability",
                            necklace.getRemainingConfiguredDurability(stack), maxDurability)
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.experience_necklace.desc")
                .m_130940_(ChatFormatting.DARK_PURPLE));
        } else if (stack.m_41720_() instanceof AdvancedBundleItem) {
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.advanced_bundle.desc")
                .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("tooltip.hoppervoid.advanced_bundle.desc1")
                .m_130940_(ChatFormatting.GRAY));
        }
    }
}
