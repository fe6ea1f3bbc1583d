// Stand-in for JEI API 15 mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension (the mod cannot be had here).
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

import javax.annotation.Nullable;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;
import net.minecraft.resources.ResourceLocation;

public interface ICraftingCategoryExtension {
    default void setRecipe(IRecipeLayoutBuilder builder, ICraftingGridHelper craftingGridHelper, IFocusGroup focuses) {
    }

    @Nullable
    default ResourceLocation getRegistryName() {
        return null;
    }

    default int getWidth() {
        return 0;
    }

    default int getHeight() {
        return 0;
    }
}
