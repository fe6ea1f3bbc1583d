/*
 * Declares a deferred register of menu types under the namespace "hoppervoid" and registers three
 * of them: binder station, ender hopper and wooden hopper. Each type is built through
 * IForgeMenuType.create, so its menu comes from the constructor taking a FriendlyByteBuf. register
 * must hand the register to an event bus before any entry's get() can resolve, and
 * BinderStationMenu calls get() in its constructor.
 */
package org.mideza.hoppevoid.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "hoppervoid");

    /**
     * The string becomes the registry path; the supplier runs only when the register fires.
     */
    public static final RegistryObject<MenuType<BinderStationMenu>> BINDER_STATION_MENU =
            MENUS.register("binder_station", () -> IForgeMenuType.create(BinderStationMenu::new));
            
    public static final RegistryObject<MenuType<EnderHopperMenu>> ENDER_HOPPER_MENU =
            MENUS.register("ender_hopper", () -> IForgeMenuType.create(EnderHopperMenu::new));

    public static final RegistryObject<MenuType<WoodenHopperMenu>> WOODEN_HOPPER_MENU =
            MENUS.register("wooden_hopper", () -> IForgeMenuType.create(WoodenHopperMenu::new));

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
