/*
 * Mod entry point. The constructor registers the mod's registries on the mod event bus: blocks,
 * items, block entities, menus, recipe serializers, the creative tab, loot modifiers and the
 * Create compatibility entries. It then adds two lifecycle listeners, registers the common config
 * spec and sets up networking. A client-only nested subscriber finishes client setup by attaching
 * the config screen, the screens for three menu types and a model property for the ender pouch.
 */
package org.mideza.hoppevoid;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.mideza.hoppevoid.Item.EnderPouchItem;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.Tab.CreateItem;
import org.mideza.hoppevoid.block.ModBlocks;
import org.mideza.hoppevoid.block.entity.ModBlockEntities;
import org.mideza.hoppevoid.client.screen.BinderStationScreen;
import org.mideza.hoppevoid.client.screen.EnderHopperScreen;
import org.mideza.hoppevoid.client.screen.HopperVoidConfigScreen;
import org.mideza.hoppevoid.client.screen.WoodenHopperScreen;
import org.mideza.hoppevoid.compat.Compat;
import org.mideza.hoppevoid.loot.ModLootModifiers;
import org.mideza.hoppevoid.menu.ModMenuTypes;
import org.mideza.hoppevoid.network.ModNetwork;
import org.mideza.hoppevoid.recipe.ModRecipeSerializers;

@Mod(Forge1201.MODID)
public class Forge1201 {
    public static final String MODID = "hoppervoid";

    public Forge1201() {
        // One bus instance serves every register call below and both addListener calls, so they
        // all attach to the same mod bus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModRecipeSerializers.register(modEventBus);
        CreateItem.register(modEventBus);
        ModLootModifiers.register(modEventBus);
        Compat.registerCreate(modEventBus);

        // Both listeners only forward to Compat: commonSetup runs on the common setup event and
        // enqueueIMC on the inter-mod enqueue event.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::enqueueIMC);

        // The spec is registered as a COMMON config, so the same values exist on both client and
        // server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        ModNetwork.register();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        Compat.registerEvents();
    }

    private void enqueueIMC(InterModEnqueueEvent event) {
        Compat.enqueueIMC(event);
    }

    /**
     * Dist.CLIENT keeps this subscriber, and with it the screen classes it references, from being
     * loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork defers the registrations to the main thread after the parallel setup
            // phase, because the screen and item property registries are not meant to be written
            // from worker threads.
            event.enqueueWork(() -> {
                ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                        () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new HopperVoidConfigScreen(parent)));
                // Each menu type from ModMenuTypes gets a screen factory here; a menu of that type
                // opened on the client is shown with the matching screen class.
                MenuScreens.m_96206_(ModMenuTypes.BINDER_STATION_MENU.get(),
                        (menu, playerInv, title) -> new BinderStationScreen(menu, playerInv, title));
                MenuScreens.m_96206_(ModMenuTypes.WOODEN_HOPPER_MENU.get(),
                        (menu, playerInv, title) -> new WoodenHopperScreen(menu, playerInv, title));
                MenuScreens.m_96206_(ModMenuTypes.ENDER_HOPPER_MENU.get(),
                        (menu, playerInv, title) -> new EnderHopperScreen(menu, playerInv, title));
                // Model property: 2 = linked to a hopper, 1 = has a channel, 0 = unset
                ItemProperties.register(ModItems.ENDER_POUCH.get(), new ResourceLocation(MODID, "mode"),
                        (stack, level, entity, seed) -> EnderPouchItem.isLinkedToHopper(stack) ? 2.0F
                                : (EnderPouchItem.hasChannel(stack) ? 1.0F : 0.0F));
            });
        }
    }
}
