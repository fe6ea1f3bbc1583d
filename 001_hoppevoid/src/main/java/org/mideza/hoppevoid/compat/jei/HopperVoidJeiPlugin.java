/*
 * Hooks the mod's items and recipes into JEI. It adds a crafting-grid layout for
 * ExperienceNecklaceUpgradeRecipe and info pages for several items, two of them only when their
 * config flag is on. It registers a screen handler that tells JEI which extra areas
 * PouchJeiExclusion reports for each container screen. Once the runtime exists, it also adds the
 * linked barrel stack to JEI's ingredient list.
 */
package org.mideza.hoppevoid.compat.jei;

import java.util.Arrays;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.mideza.hoppevoid.Config;
import org.mideza.hoppevoid.Item.ModItems;
import org.mideza.hoppevoid.client.PouchJeiExclusion;
import org.mideza.hoppevoid.recipe.ExperienceNecklaceUpgradeRecipe;

@JeiPlugin
public class HopperVoidJeiPlugin implements IModPlugin {
    /**
     * Identifier JEI uses for this plugin, returned by getPluginUid.
     */
    private static final ResourceLocation UID = new ResourceLocation("hoppervoid", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration) {
        // Every ExperienceNecklaceUpgradeRecipe shown in the crafting category is laid out by a
        // new ExperienceNecklaceUpgradeCategoryExtension built around that recipe.
        registration.getCraftingCategory().addCategoryExtension(
                ExperienceNecklaceUpgradeRecipe.class,
                ExperienceNecklaceUpgradeCategoryExtension::new
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each info page pairs one item stack with a text key under jei.hoppervoid, and JEI shows
        // that text when the item is looked up.
        registration.addIngredientInfo(new ItemStack(ModItems.ENDER_POUCH.get()), VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.hoppervoid.ender_pouch.info"));
        registration.addIngredientInfo(new ItemStack(ModItems.BINDER_STATION_ITEM.get()), VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.hoppervoid.binder_station.info"));
        // The config flags are read once, when JEI registers recipes, so toggling them later does
        // not add or remove these pages until JEI registers again.
        if (Config.advancedBundleEnabled) {
            registration.addIngredientInfo(new ItemStack(ModItems.ADVANCED_BUNDLE.get()), VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.hoppervoid.advanced_bundle.info"));
        }
        if (Config.woodenHopperEnabled) {
            registration.addIngredientInfo(new ItemStack(ModItems.WOODEN_HOPPER.get()), VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.hoppervoid.wooden_hopper.info"));
        }
        // The linked barrel gets its page with no config check, under a key ending in
        // linked_barrel_enabled.info.
        registration.addIngredientInfo(new ItemStack(ModItems.LINKED_BARREL.get()), VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.hoppervoid.linked_barrel_enabled.info"));
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Registered against AbstractContainerScreen, so the handler applies to every container
        // screen that extends it, and each one's extra areas come from PouchJeiExclusion.
        registration.addGenericGuiContainerHandler(
                AbstractContainerScreen.class,
                new IGuiContainerHandler<AbstractContainerScreen<?>>() {
                    @Override
                    public List<Rect2i> getGuiExtraAreas(AbstractContainerScreen<?> containerScreen) {
                        return PouchJeiExclusion.getExtraAreas(containerScreen);
                    }
                }
        );
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // The linked barrel stack is added to JEI's ingredient list here, after the runtime
        // exists, and not during registration.
        jeiRuntime.getIngredientManager().addIngredientsAtRuntime(
                VanillaTypes.ITEM_STACK,
                List.of(new ItemStack(ModItems.LINKED_BARREL.get()))
        );
    }

    /**
     * Wraps one upgrade recipe and gives JEI its grid inputs, its output and its registry name.
     */
    private record ExperienceNecklaceUpgradeCategoryExtension(ExperienceNecklaceUpgradeRecipe recipe)
            implements ICraftingCategoryExtension {
        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, ICraftingGridHelper craftingGridHelper, IFocusGroup focuses) {
            // Each entry from m_7527_ is turned into the list of stacks its ingredient offers, so
            // a slot whose ingredient allows several items cycles through them.
            List<List<ItemStack>> inputs = recipe.m_7527_().stream()
                    .map(ExperienceNecklaceUpgradeCategoryExtension::expandIngredient)
                    .toList();
            // The output stack is taken from the recipe's m_8043_, given a value reached through
            // the client instance, and m_41777_ is called on the result before it is shown.
            ItemStack output = recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_()).m_41777_();
            craftingGridHelper.createAndSetOutputs(builder, List.of(output));
            // Inputs are placed on a grid sized by getWidth and getHeight, both 3, so the
            // ingredient list fills the slots of a full 3x3 crafting grid.
            craftingGridHelper.createAndSetInputs(builder, inputs, getWidth(), getHeight());
        }

        @Override
        public ResourceLocation getRegistryName() {
            return recipe.m_6423_();
        }

        @Override
        public int getWidth() {
            return 3;
        }

        @Override
        public int getHeight() {
            return 3;
        }

        /**
         * Turns the array from m_43908_ into a list for the grid helper.
         */
        private static List<ItemStack> expandIngredient(Ingredient ingredient) {
            return Arrays.asList(ingredient.m_43908_());
        }
    }
}
