// Stand-in for JEI API 15 mezz.jei.api.runtime.IJeiRuntime (the mod cannot be had here).
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();
}
