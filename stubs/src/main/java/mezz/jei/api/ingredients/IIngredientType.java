// Stand-in for JEI API 15 mezz.jei.api.ingredients.IIngredientType (the mod cannot be had here).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
