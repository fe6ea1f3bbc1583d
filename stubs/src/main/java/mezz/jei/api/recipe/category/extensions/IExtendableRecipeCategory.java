// Stand-in for JEI API 15 mezz.jei.api.recipe.category.extensions.IExtendableRecipeCategory (the mod cannot be had here).
package mezz.jei.api.recipe.category.extensions;

import java.util.function.Function;

public interface IExtendableRecipeCategory<T, W> {
    <R extends T> void addCategoryExtension(Class<? extends R> recipeClass, Function<R, ? extends W> extensionFactory);
}
