/*
 * Registers one creative tab under the ender_logistics_network namespace, with the ender pouch as
 * its icon. The tab lists the pouch, binder station, ender hopper, a plain advanced bundle, one
 * dyed advanced bundle per dye color, and finally the wooden hopper. The items come from ModItems
 * holders, which are read only when the tab builds its display list.
 */
package org.mideza.hoppevoid.Tab;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.mideza.hoppevoid.Item.ModItems;

public final class CreateItem {

    /**
     * The tab is only added to the game once register(IEventBus) attaches this deferred register
     * to the mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "ender_logistics_network");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB = TABS.register(
            "main",
            () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.ENDER_POUCH.get()))
                    .title(Component.translatable("itemGroup.ender_logistics_network.main"))
                    .displayItems((parameters, output) -> {
                        // 普通的物品和方块
                        output.accept(ModItems.ENDER_POUCH.get());
                        output.accept(ModItems.BINDER_STATION_ITEM.get());
                        output.accept(ModItems.ENDER_HOPPER.get());
                        output.accept(ModItems.ADVANCED_BUNDLE.get()); // 添加默认颜色的高级收纳袋

                        // 遍历所有染料颜色，生成16种颜色的高级收纳袋
                        for (DyeColor color : DyeColor.values()) {
                            // Each color gets a new stack, so each display entry carries its own
                            // DYED_COLOR component instead of sharing one stack.
                            ItemStack bundle = new ItemStack(ModItems.ADVANCED_BUNDLE.get());
                            // The mask keeps the low 24 RGB bits of the dye's diffuse color and
                            // drops the alpha byte. The true flag shows the color in the tooltip.
                            // With sixteen dye colors this adds sixteen entries after the plain
                            // bundle.
                            bundle.set(DataComponents.DYED_COLOR, new DyedItemColor(color.getTextureDiffuseColor() & 0xFFFFFF, true));
                            output.accept(bundle);
                        }

                        // 木质漏斗在最后
                        output.accept(ModItems.WOODEN_HOPPER.get());
                    })
                    .build()
    );

    /**
     * This must be called with the mod event bus during setup, or MAIN_TAB never resolves.
     */
    public static void register(IEventBus eventBus) {
        TABS.register(eventBus);
    }
}
