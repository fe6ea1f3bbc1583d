/*
 * Registers the mod's items in one deferred register under the mod's namespace. Block items wrap
 * entries from ModBlocks, and three of them take a supplier that reads a Config switch.
 * register(eventBus) must run during mod setup before the holders can resolve.
 */
package org.mideza.hoppevoid.Item;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.mideza.hoppevoid.block.ModBlocks;

public class ModItems {
    /**
     * Every item below is registered under this namespace.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(net.minecraft.core.registries.BuiltInRegistries.ITEM, "ender_logistics_network");

    // 末影承载袋 (Ender Pouch)
    public static final DeferredHolder<Item, Item> ENDER_POUCH = ITEMS.register("ender_pouch",
        () -> new EnderPouchItem(new Item.Properties().stacksTo(1)));

    // 末影漏斗 - 方块物品
    public static final DeferredHolder<Item, Item> ENDER_HOPPER = ITEMS.register("ender_hopper",
        () -> new ConfigurableBlockItem(ModBlocks.ENDER_HOPPER.get(), new Item.Properties(),
            () -> org.mideza.hoppevoid.Config.enderHopperEnabled));

    // 木质漏斗 - 方块物品
    public static final DeferredHolder<Item, Item> WOODEN_HOPPER = ITEMS.register("wooden_hopper",
        () -> new ConfigurableBlockItem(ModBlocks.WOODEN_HOPPER.get(), new Item.Properties(),
            () -> org.mideza.hoppevoid.Config.woodenHopperEnabled));

    // 关联木桶 - 方块物品
    public static final DeferredHolder<Item, Item> LINKED_BARREL = ITEMS.register("linked_barrel",
        () -> new ConfigurableBlockItem(ModBlocks.LINKED_BARREL.get(), new Item.Properties(),
            () -> org.mideza.hoppevoid.Config.linkedBarrelEnabled));

    // 绑定器平台 (Binder Station) - 方块物品
    public static final DeferredHolder<Item, Item> BINDER_STATION_ITEM = ITEMS.register("binder_station",
        () -> new BinderStationBlockItem(ModBlocks.BINDER_STATION.get(), new Item.Properties()));

    // 高级捆 (Advanced Bundle)
    public static final DeferredHolder<Item, Item> ADVANCED_BUNDLE = ITEMS.register("advanced_bundle",
        () -> new AdvancedBundleItem(new Item.Properties().stacksTo(1)));

    /**
     * Hands the register to the mod event bus. The suppliers above run only when the registry
     * event fires.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
