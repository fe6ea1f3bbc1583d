/*
 * Declares every item of the "hoppervoid" namespace through one DeferredRegister. Each entry is a
 * supplier, so the item objects are built only when the register runs after register(bus) has
 * attached it to the mod event bus. Three block items take a lambda that reads a Config flag. The
 * necklaces are grouped by tier number, and one advanced bundle variant is added per dye color.
 */
package org.mideza.hoppevoid.Item;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.block.ModBlocks;

public class ModItems {
    /**
     * All entries below, including the colored bundles built in the stream, go into this single
     * register. Their ids share the "hoppervoid" namespace.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "hoppervoid");

    public static final RegistryObject<Item> ENDER_POUCH =
            ITEMS.register("ender_pouch", () -> new EnderPouchItem(new Item.Properties().m_41487_(1)));
    /**
     * The lambda reads Config.enderHopperEnabled each time it is called, not once at registration.
     * So the current config value is used whenever ConfigurableBlockItem asks.
     */
    public static final RegistryObject<Item> ENDER_HOPPER =
            ITEMS.register("ender_hopper", () -> new ConfigurableBlockItem(
                    ModBlocks.ENDER_HOPPER.get(),
                    new Item.Properties(),
                    () -> Config.enderHopperEnabled
            ));
    public static final RegistryObject<Item> WOODEN_HOPPER =
            ITEMS.register("wooden_hopper", () -> new ConfigurableBlockItem(
                    ModBlocks.WOODEN_HOPPER.get(),
                    new Item.Properties(),
                    () -> Config.woodenHopperEnabled
            ));
    public static final RegistryObject<Item> LINKED_BARREL =
            ITEMS.register("linked_barrel", () -> new ConfigurableBlockItem(
                    ModBlocks.LINKED_BARREL.get(),
                    new Item.Properties(),
                    () -> Config.linkedBarrelEnabled
            ));
    /**
     * The binder station uses its own item class and gets no config flag, unlike the three block
     * items above.
     */
    public static final RegistryObject<Item> BINDER_STATION_ITEM =
            ITEMS.register("binder_station", () -> new BinderStationBlockItem(
                    ModBlocks.BINDER_STATION.get(),
                    new Item.Properties()
            ));
    public static final RegistryObject<Item> ADVANCED_BUNDLE =
            ITEMS.register("advanced_bundle", () -> new AdvancedBundleItem(new Item.Properties().m_41487_(1)));
    /**
     * Tier numbers 1 to 4 passed here must match the cases in getExperienceNecklace.
     */
    public static final RegistryObject<Item> EXPERIENCE_NECKLACE_1 =
            ITEMS.register("experience_necklace_1", () -> new ExperienceNecklaceItem(1, new Item.Properties()));
    public static final RegistryObject<Item> EXPERIENCE_NECKLACE_2 =
            ITEMS.register("experience_necklace_2", () -> new ExperienceNecklaceItem(2, new Item.Properties()));
    public static final RegistryObject<Item> EXPERIENCE_NECKLACE_3 =
            ITEMS.register("experience_necklace_3", () -> new ExperienceNecklaceItem(3, new Item.Properties()));
    public static final RegistryObject<Item> EXPERIENCE_NECKLACE_4 =
            ITEMS.register("experience_necklace_4", () -> new ExperienceNecklaceItem(4, new Item.Properties()));

    /**
     * One AdvancedBundleItem is registered per DyeColor, in the enum's order, named
     * "advanced_bundle_" followed by color.m_7912_(). They are separate from the plain
     * ADVANCED_BUNDLE.
     */
    public static final List<RegistryObject<Item>> COLORED_ADVANCED_BUNDLES = Arrays.stream(DyeColor.values())
            .map(color -> ITEMS.<Item>register(
                    "advanced_bundle_" + color.m_7912_(),
                    () -> new AdvancedBundleItem(new Item.Properties().m_41487_(1))
            ))
            .toList();

    /**
     * Maps a tier to the matching registered necklace. Any tier outside 1 to 4 throws
     * IllegalArgumentException.
     */
    public static RegistryObject<Item> getExperienceNecklace(int tier) {
        return switch (tier) {
            case 1 -> EXPERIENCE_NECKLACE_1;
            case 2 -> EXPERIENCE_NECKLACE_2;
            case 3 -> EXPERIENCE_NECKLACE_3;
            case 4 -> EXPERIENCE_NECKLACE_4;
            default -> throw new IllegalArgumentException("Unsupported experience necklace tier: " + tier);
        };
    }

    /**
     * This must be called with the mod event bus for any of the suppliers above to be registered.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
