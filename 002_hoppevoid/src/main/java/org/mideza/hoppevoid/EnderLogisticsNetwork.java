/*
 * Entry point of the mod. Its constructor attaches block, item, block entity, menu, creative tab,
 * loot modifier and recipe serializer registrations to the mod event bus and adds listeners for
 * setup, config loading, networking and capabilities. It then registers Config.SPEC as the COMMON
 * config, and on a physical client it loads the config screen registration by class name.
 */
package org.mideza.hoppevoid;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;

import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.Tab.CreateItem;
import org.mideza.hoppevoid.block.ModBlocks;
import org.mideza.hoppevoid.block.entity.ModBlockEntities;
import org.mideza.hoppevoid.block.entity.ModCapabilities;
import org.mideza.hoppevoid.compat.Compat;
import org.mideza.hoppevoid.loot.ModLootModifiers;
import org.mideza.hoppevoid.menu.ModMenuTypes;
import org.mideza.hoppevoid.network.ModNetwork;
import org.mideza.hoppevoid.recipe.ModRecipeSerializers;

@Mod(EnderLogisticsNetwork.MODID)
public class EnderLogisticsNetwork
{
    public static final String MODID = "ender_logistics_network";

    public EnderLogisticsNetwork(IEventBus modEventBus, ModContainer modContainer)
    {
        // ModBlockEntities exposes its register object directly and is registered on it, while the
        // other classes wrap that step in their own register method.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        CreateItem.register(modEventBus);
        ModLootModifiers.register(modEventBus);
        ModRecipeSerializers.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        // Config.onLoad and onReload check the spec themselves, so they can share the mod bus with
        // any other config events.
        modEventBus.addListener(Config::onLoad);
        modEventBus.addListener(Config::onReload);
        modEventBus.addListener(ModNetwork::register);
        modEventBus.addListener(ModCapabilities::register);

        // Registering the spec is what later produces the Loading event that fills Config's mirror
        // fields.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        registerClientConfigScreen(modContainer);
    }

    /**
     * Compat events are registered in common setup, after the registrations above have been made.
     */
    private void commonSetup(FMLCommonSetupEvent event)
    {
        Compat.registerEvents();
    }

    /**
     * The client class is only looked up by name when running on the client dist, so a dedicated
     * server never has to load it. A failed lookup or invoke becomes an IllegalStateException,
     * which aborts mod construction.
     */
    private static void registerClientConfigScreen(ModContainer modContainer)
    {
        if (FMLEnvironment.dist == Dist.CLIENT)
        {
            try
            {
                Class.forName("org.mideza.hoppevoid.client.ClientConfigScreens")
                        .getMethod("register", ModContainer.class)
                        .invoke(null, modContainer);
            }
            catch (ReflectiveOperationException exception)
            {
                throw new IllegalStateException("Failed to register Ender Logistics Network config screen", exception);
            }
        }
    }
}
