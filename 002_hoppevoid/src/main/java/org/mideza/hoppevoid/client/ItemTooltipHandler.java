/*
 * Adds client tooltip lines to the mod's items. While Shift is held it shows a gray expanded
 * description, and otherwise a dark gray hint. It also adds a red warning to the three placeable
 * items whose feature is switched off in the config. Both checks are made per item on every
 * tooltip event, and items without a key get no description or hint.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.ModItems;

@EventBusSubscriber(modid = "ender_logistics_network", value = Dist.CLIENT)
public class ItemTooltipHandler {
    
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        // The expandable text is added before the disabled check, so the warning always comes
        // last.
        appendExpandableTooltip(event, stack);

        // Each clause pairs one item with its own config flag, so an item is flagged only when its
        // own feature is off.
        boolean disabled =
                (stack.is(ModItems.ENDER_HOPPER.get()) && !Config.enderHopperEnabled)
                        || (stack.is(ModItems.WOODEN_HOPPER.get()) && !Config.woodenHopperEnabled)
                        || (stack.is(ModItems.LINKED_BARREL.get()) && !Config.linkedBarrelEnabled);

        if (disabled) {
            event.getToolTip()
                    .add(Component.translatable("tooltip.ender_logistics_network.disabled").withStyle(ChatFormatting.RED));
        }
    }

    private static void appendExpandableTooltip(ItemTooltipEvent event, ItemStack stack) {
        String key = getTooltipKey(stack);

        if (key == null) {
            return;
        }

        // Without Shift only the hint line is added and the description is held back.
        if (!Screen.hasShiftDown()) {
            event.getToolTip().add(
                    Component.translatable("tooltip.ender_logistics_network.hold_shift")
                            .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        event.getToolTip().add(Component.translatable(key).withStyle(ChatFormatting.GRAY));
    }

    /**
     * Returns the translation key for the expanded text, or null for items that have none, in
     * which case the caller adds nothing.
     */
    private static String getTooltipKey(ItemStack stack) {
        if (stack.is(ModItems.ENDER_POUCH.get())) {
            return "tooltip.ender_logistics_network.ender_pouch.expanded";
        }
        if (stack.is(ModItems.ENDER_HOPPER.get())) {
            return "tooltip.ender_logistics_network.ender_hopper.expanded";
        }
        if (stack.is(ModItems.BINDER_STATION_ITEM.get())) {
            return "tooltip.ender_logistics_network.binder_station.expanded";
        }
        if (stack.is(ModItems.ADVANCED_BUNDLE.get())) {
            return "tooltip.ender_logistics_network.advanced_bundle.expanded";
        }
        if (stack.is(ModItems.WOODEN_HOPPER.get())) {
            return "tooltip.ender_logistics_network.wooden_hopper.expanded";
        }
        if (stack.is(ModItems.LINKED_BARREL.get())) {
            return "tooltip.ender_logistics_network.linked_barrel.expanded";
        }

        return null;
    }
}
