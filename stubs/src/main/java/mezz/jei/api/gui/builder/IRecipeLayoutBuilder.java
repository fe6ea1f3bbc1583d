// Stand-in for JEI API 15 mezz.jei.api.gui.builder.IRecipeLayoutBuilder (the mod cannot be had here; the stand-in's layout is JeiStandIn.Layout).
package mezz.jei.api.gui.builder;

/**
 * Empty here; JEI's builder has methods that add recipe slots.
 */
public interface IRecipeLayoutBuilder {
}
