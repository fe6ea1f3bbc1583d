// Stand-in for JEI API 15 mezz.jei.api.constants.VanillaTypes (the mod cannot be had here).
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public final class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM_STACK = () -> ItemStack.class;

    private VanillaTypes() {
    }
}
