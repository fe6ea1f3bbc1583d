package org.mideza.hoppevoid.Tab;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.ModItems;

/**
 * Holds the mod's only creative tab. Nothing is registered until register attaches TABS to an
 * event bus.
 */
public final class CreateItem {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "hoppervoid");

    // Единственная вкладка мода
    public static final RegistryObject<CreativeModeTab> MAIN_TAB = TABS.register("main_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.ENDER_POUCH.get()))
                    .m_257941_(Component.m_237115_("itemGroup.hoppervoid.main_tab"))
                    .m_257501_((params, output) -> {
                        output.m_246326_(ModItems.ENDER_POUCH.get());
                        output.m_246326_(ModItems.BINDER_STATION_ITEM.get());
                        // The Config flags are read inside the contents lambda, so they take
                        // effect when the tab contents are built, not when the tab is registered.
                        if (Config.enderHopperEnabled) {
                            output.m_246326_(ModItems.ENDER_HOPPER.get());
                        }
                        if (Config.advancedBundleEnabled) {
                            output.m_246326_(ModItems.ADVANCED_BUNDLE.get());
                            // The colored variants come right after the plain advanced bundle and
                            // share its flag.
                            ModItems.COLORED_ADVANCED_BUNDLES.forEach(item -> output.m_246326_(item.get()));
                        }
                        // Each necklace tier is gated on its own, so one tier can be listed while
                        // another is hidden.
                        if (Config.isExperienceNecklaceTierEnabled(1)) {
                            output.m_246326_(ModItems.EXPERIENCE_NECKLACE_1.get());
                        }
                        if (Config.isExperienceNecklaceTierEnabled(2)) {
                            output.m_246326_(ModItems.EXPERIENCE_NECKLACE_2.get());
                        }
                        if (Config.isExperienceNecklaceTierEnabled(3)) {
                            output.m_246326_(ModItems.EXPERIENCE_NECKLACE_3.get());
                        }
                        if (Config.isExperienceNecklaceTierEnabled(4)) {
                            output.m_246326_(ModItems.EXPERIENCE_NECKLACE_4.get());
                        }

                        if (Config.woodenHopperEnabled)
                        {
                            output.m_246326_(ModItems.WOODEN_HOPPER.get());
                        }
                    })
                    .m_257652_());

    public static void register(IEventBus bus) {
        TABS.register(bus);
    }
}
