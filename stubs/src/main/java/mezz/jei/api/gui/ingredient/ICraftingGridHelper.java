// Stand-in for JEI API 15 mezz.jei.api.gui.ingredient.ICraftingGridHelper (the mod cannot be had here).
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import net.minecraft.world.item.ItemStack;

public interface ICraftingGridHelper {
    void createAndSetInputs(IRecipeLayoutBuilder builder, List<List<ItemStack>> inputs, int width, int height);

    void createAndSetOutputs(IRecipeLayoutBuilder builder, List<ItemStack> outputs);
}
