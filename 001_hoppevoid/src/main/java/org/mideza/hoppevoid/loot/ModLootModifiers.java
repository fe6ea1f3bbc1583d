/*
 * Registers the codecs that read two global loot modifier types, under the ids add_item and
 * add_weighted_item in the hoppervoid namespace, through a Forge deferred register that takes
 * effect only once register is handed the mod event bus.
 */
package org.mideza.hoppevoid.loot;

import com.mojang.serialization.Codec;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "hoppervoid");

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ADD_ITEM =
            LOOT_MODIFIER_SERIALIZERS.register("add_item", () -> AddItemModifier.CODEC);

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ADD_WEIGHTED_ITEM =
            LOOT_MODIFIER_SERIALIZERS.register("add_weighted_item", () -> AddWeightedItemModifier.CODEC);

    /**
     * Must be called while the mod is being constructed, before the registry events fire;
     * otherwise neither codec is ever registered.
     */
    public static void register(IEventBus eventBus) {
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
