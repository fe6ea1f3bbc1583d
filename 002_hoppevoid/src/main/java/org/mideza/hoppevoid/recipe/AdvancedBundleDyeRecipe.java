/*
 * Defines a shapeless crafting recipe that dyes an advanced bundle by placing it in the grid with
 * one dye. `matches` and `assemble` both rely on one grid scan, which accepts only a single bundle
 * plus a single dye. The result is a one-item copy of the bundle with its dyed colour replaced by
 * the dye's colour.
 */
package org.mideza.hoppevoid.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.mideza.hoppevoid.Item.ModItems;

public class AdvancedBundleDyeRecipe extends CustomRecipe {
    public AdvancedBundleDyeRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return findBundleAndDye(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // The grid is scanned again here rather than reusing the scan from `matches`, so an empty
        // result covers a grid that no longer fits.
        BundleDye bundleDye = findBundleAndDye(input);

        if (bundleDye == null) {
            return ItemStack.EMPTY;
        }

        // Copying keeps the bundle's existing components, and only the dyed colour is overwritten
        // below. The count is forced to 1 so a stacked input bundle cannot yield several outputs.
        ItemStack result = bundleDye.bundle().copy();
        result.setCount(1);
        // Masking with 0xFFFFFF keeps only the low 24 RGB bits of the dye's texture colour and
        // drops the alpha byte.
        result.set(
            DataComponents.DYED_COLOR,
            new DyedItemColor(bundleDye.dye().getDyeColor().getTextureDiffuseColor() & 0xFFFFFF, true)
        );
        return result;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The recipe needs at least two slots: a 1x1 grid gives 1 and is rejected, while 2x1 gives
        // 2 and is accepted.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.ADVANCED_BUNDLE_DYE.get();
    }

    // Exactly one advanced bundle and one dye, nothing else in the grid.
    private static BundleDye findBundleAndDye(CraftingInput input) {
        ItemStack bundle = ItemStack.EMPTY;
        DyeItem dye = null;

        // Empty slots are skipped. A second bundle, a second dye or any other item ends the scan
        // with null; for example, a bundle with two dyes fails.
        for (int index = 0; index < input.size(); index++) {
            ItemStack stack = input.getItem(index);
            if (stack.isEmpty()) {
                continue;
            }

            Item item = stack.getItem();
            if (item == ModItems.ADVANCED_BUNDLE.get()) {
                if (!bundle.isEmpty()) {
                    return null;
                }
                bundle = stack;
                continue;
            }

            if (item instanceof DyeItem dyeItem) {
                if (dye != null) {
                    return null;
                }
                dye = dyeItem;
                continue;
            }

            return null;
        }

        return !bundle.isEmpty() && dye != null ? new BundleDye(bundle, dye) : null;
    }

    private record BundleDye(ItemStack bundle, DyeItem dye) {
    }
}
