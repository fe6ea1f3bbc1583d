/*
 * Registers the upgrade recipe's serializer through a Forge deferred register, which only takes
 * effect once register is given the mod event bus.
 */
package org.mideza.hoppevoid.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipeSerializers {
	public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister
			.create(ForgeRegistries.RECIPE_SERIALIZERS, "hoppervoid");

	public static final RegistryObject<RecipeSerializer<ExperienceNecklaceUpgradeRecipe>> EXPERIENCE_NECKLACE_UPGRADE = RECIPE_SERIALIZERS
			.register("experience_necklace_upgrade", ExperienceNecklaceUpgradeRecipe.Serializer::new);

	private ModRecipeSerializers() {
	}

	/**
	 * Must run while the mod is being constructed, before the registry events fire, or the
	 * serializer is never registered.
	 */
	public static void register(IEventBus modEventBus) {
		RECIPE_SERIALIZERS.register(modEventBus);
	}
}
