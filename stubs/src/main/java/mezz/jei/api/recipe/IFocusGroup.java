// Stand-in for JEI API 15 mezz.jei.api.recipe.IFocusGroup (the mod cannot be had here).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
