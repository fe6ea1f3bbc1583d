/*
 * Feeds the mod's items into the JEI recipe viewer on the client. Advanced bundles are split into
 * one JEI entry per dye colour through a subtype interpreter, and the extra stacks add the base
 * items plus one pre-dyed bundle per DyeColor. Recipe registration adds info pages, some gated by
 * Config, and display-only shapeless recolor recipes that show any other-coloured or undyed bundle
 * plus a dye turning into that colour. The colour helper masks to 24 bits just as the interpreter
 * does, so the listed bundles and the recipe outputs land on the same subtype keys.
 */
package org.mideza.hoppevoid.compat.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.ModItems;

@OnlyIn(Dist.CLIENT)
@JeiPlugin
public class HopperVoidJeiPlugin implements IModPlugin {
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath(
        "ender_logistics_network",
        "jei_plugin"
    );

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        registration.registerSubtypeInterpreter(ModItems.ADVANCED_BUNDLE.get(), new ISubtypeInterpreter<ItemStack>() {
            @Override
            public Object getSubtypeData(ItemStack stack, UidContext context) {
                // Masks off the top byte so only the RGB value decides the subtype; undyed bundles
                // return null and stay on the base entry.
                DyedItemColor dyedColor = stack.get(DataComponents.DYED_COLOR);
                return dyedColor == null ? null : dyedColor.rgb() & 0xFFFFFF;
            }

            @Override
            public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
                // The legacy key reuses the same data in decimal, e.g. rgb 0x3C44AA gives
                // "dyed_color:3949738", while an undyed bundle gives an empty string.
                Object subtypeData = getSubtypeData(stack, context);
                return subtypeData == null ? "" : "dyed_color:" + subtypeData;
            }
        });
    }

    @Override
    public void registerExtraIngredients(IExtraIngredientRegistration registration) {
        // Copied into an ArrayList because List.of is immutable and the loop below appends to it.
        List<ItemStack> extraStacks = new ArrayList<>(List.of(
            new ItemStack(ModItems.ENDER_POUCH.get()),
            new ItemStack(ModItems.BINDER_STATION_ITEM.get()),
            new ItemStack(ModItems.ENDER_HOPPER.get()),
            new ItemStack(ModItems.ADVANCED_BUNDLE.get()),
            new ItemStack(ModItems.WOODEN_HOPPER.get()),
            new ItemStack(ModItems.LINKED_BARREL.get())
        ));
        // One dyed bundle per DyeColor value, so every colour subtype appears in the ingredient
        // list.
        for (DyeColor color : DyeColor.values()) {
            extraStacks.add(createColoredAdvancedBundle(color));
        }
        registration.addExtraItemStacks(extraStacks);
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addIngredientInfo(
            new ItemStack(ModItems.ENDER_POUCH.get()),
            VanillaTypes.ITEM_STACK,
            Component.translatable("jei.ender_logistics_network.ender_pouch.info")
        );
        registration.addIngredientInfo(
            new ItemStack(ModItems.BINDER_STATION_ITEM.get()),
            VanillaTypes.ITEM_STACK,
            Component.translatable("jei.ender_logistics_network.binder_station.info")
        );
        // Config flags are read when JEI calls this method; a disabled item gets no info page and,
        // for the bundle, no recolor recipes.
        if (Config.advancedBundleEnabled) {
            registration.addIngredientInfo(
                new ItemStack(ModItems.ADVANCED_BUNDLE.get()),
                VanillaTypes.ITEM_STACK,
                Component.translatable("jei.ender_logistics_network.advanced_bundle.info")
            );
        }
        if (Config.woodenHopperEnabled) {
            registration.addIngredientInfo(
                new ItemStack(ModItems.WOODEN_HOPPER.get()),
                VanillaTypes.ITEM_STACK,
                Component.translatable("jei.ender_logistics_network.wooden_hopper.info")
            );
        }
        registration.addIngredientInfo(
            new ItemStack(ModItems.LINKED_BARREL.get()),
            VanillaTypes.ITEM_STACK,
            Component.translatable("jei.ender_logistics_network.linked_barrel_enabled.info")
        );
        if (Config.advancedBundleEnabled) {
            registration.addRecipes(RecipeTypes.CRAFTING, createAdvancedBundleRecolorRecipes());
        }
    }

    private static ItemStack createColoredAdvancedBundle(DyeColor color) {
        ItemStack stack = new ItemStack(ModItems.ADVANCED_BUNDLE.get());
        // The diffuse colour is masked to 24 bits; the true flag keeps the colour shown in the
        // item tooltip.
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(color.getTextureDiffuseColor() & 0xFFFFFF, true));
        return stack;
    }

    private static List<RecipeHolder<CraftingRecipe>> createAdvancedBundleRecolorRecipes() {
        List<RecipeHolder<CraftingRecipe>> recipes = new ArrayList<>();
        // These recipes are built here only for display and are handed solely to JEI's crafting
        // category.
        for (DyeColor targetColor : DyeColor.values()) {
            NonNullList<Ingredient> ingredients = NonNullList.create();
            // The first slot accepts any of several bundles, so JEI cycles through them; the
            // second slot is the target dye.
            ingredients.add(Ingredient.of(createRecolorSourceStacks(targetColor).stream()));
            ingredients.add(Ingredient.of(DyeItem.byColor(targetColor)));

            // The colour name in the path keeps each recipe id distinct, e.g.
            // jei/advanced_bundle_recolor_red.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                "ender_logistics_network",
                "jei/advanced_bundle_recolor_" + targetColor.getName()
            );
            recipes.add(new RecipeHolder<>(
                id,
                new ShapelessRecipe(
                    "advanced_bundle_recolor",
                    CraftingBookCategory.MISC,
                    createColoredAdvancedBundle(targetColor),
                    ingredients
                )
            ));
        }
        return recipes;
    }

    private static List<ItemStack> createRecolorSourceStacks(DyeColor targetColor) {
        // The undyed bundle comes first, then the other colours in DyeColor order.
        List<ItemStack> stacks = new ArrayList<>();
        stacks.add(new ItemStack(ModItems.ADVANCED_BUNDLE.get()));
        for (DyeColor sourceColor : DyeColor.values()) {
            // Skipping the target avoids showing a recolor that changes nothing; for red the
            // alternatives are the undyed bundle plus the fifteen other colours.
            if (sourceColor != targetColor) {
                stacks.add(createColoredAdvancedBundle(sourceColor));
            }
        }
        return stacks;
    }
}
