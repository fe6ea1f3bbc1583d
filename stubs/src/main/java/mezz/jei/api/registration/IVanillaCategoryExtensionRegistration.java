// Stand-in for JEI API 15 mezz.jei.api.registration.IVanillaCategoryExtensionRegistration (the mod cannot be had here).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.category.extensions.IExtendableRecipeCategory;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import net.minecraft.world.item.crafting.CraftingRecipe;

public interface IVanillaCategoryExtensionRegistration {
    IExtendableRecipeCategory<CraftingRecipe, ICraftingCategoryExtension> getCraftingCategory();
}
