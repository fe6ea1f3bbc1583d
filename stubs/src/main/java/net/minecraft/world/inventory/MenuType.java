// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.MenuType (the game cannot be had here).
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

/**
 * Defines only the one-row and three-row chest menus and the hopper menu, unlike the game, which
 * registers every vanilla menu type here.
 */
public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    public static final MenuType<ChestMenu> f_39957_ = chest("generic_9x1", 1);
    public static final MenuType<ChestMenu> f_39959_ = chest("generic_9x3", 3);
    public static final MenuType<HopperMenu> f_39972_ = register("hopper", HopperMenu::new);

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    private static MenuType<ChestMenu> chest(String name, int rows) {
        MenuType<ChestMenu>[] self = new MenuType[1];
        self[0] = register(name, (id, inv) -> new ChestMenu(self[0], id, inv, rows));
        return self[0];
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuSupplier<T> supplier) {
        MenuType<T> type = new MenuType<>(supplier);
        BuiltInRegistries.registry(ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "menu")))
                .register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    @Override
    public T create(int id, Inventory inventory, @Nullable FriendlyByteBuf extraData) {
        if (constructor instanceof IContainerFactory<T> factory) return factory.create(id, inventory, extraData);
        return constructor.m_39994_(id, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int id, Inventory inventory);
    }
}
