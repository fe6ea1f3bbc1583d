/*
 * Runs client-only setup on the mod bus. It registers item model properties that let textures
 * change with stack state, and binds three menu types to their screen classes. Property
 * registration is queued with enqueueWork so that it runs on the main thread rather than during
 * parallel mod loading.
 */
package org.mideza.hoppevoid.client;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import org.mideza.hoppevoid.Item.AdvancedBundleItem;
import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.client.screen.BinderStationScreen;
import org.mideza.hoppevoid.client.screen.EnderHopperScreen;
import org.mideza.hoppevoid.client.screen.WoodenHopperScreen;
import org.mideza.hoppevoid.menu.ModMenuTypes;

@EventBusSubscriber(modid = "ender_logistics_network", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // The pouch "mode" property is 2 when the pouch is linked to a hopper, otherwise 1
            // when it has a channel, otherwise 0. The hopper check comes first, so a pouch that
            // has both reports 2. Model overrides can pick a texture for each value.
            ItemProperties.register(
                    ModItems.ENDER_POUCH.get(),
                    ResourceLocation.fromNamespaceAndPath("ender_logistics_network", "mode"),
                    (stack, level, entity, seed) -> {
                        if (EnderPouchItem.isLinkedToHopper(stack)) {
                            return 2.0F;
                        }

                        return EnderPouchItem.hasChannel(stack) ? 1.0F : 0.0F;
                    });

            // The bundle "color" property is 0 for undyed stacks and otherwise the value from
            // getDisplayColorId, so model overrides can select a tinted texture.
            ItemProperties.register(
                    ModItems.ADVANCED_BUNDLE.get(),
                    ResourceLocation.fromNamespaceAndPath("ender_logistics_network", "color"),
                    (stack, level, entity, seed) ->
                            stack.has(DataComponents.DYED_COLOR)
                                    ? AdvancedBundleItem.getDisplayColorId(stack)
                                    : 0.0F);
        });
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each factory builds the screen from the menu, the player inventory and the title
        // whenever that menu type is opened.
        event.register(
                ModMenuTypes.BINDER_STATION_MENU.get(),
                (menu, inventory, title) -> new BinderStationScreen(menu, inventory, title));
        event.register(
                ModMenuTypes.WOODEN_HOPPER_MENU.get(),
                (menu, inventory, title) -> new WoodenHopperScreen(menu, inventory, title));
        event.register(
                ModMenuTypes.ENDER_HOPPER_MENU.get(),
                (menu, inventory, title) -> new EnderHopperScreen(menu, inventory, title));
    }
}
