// Stand-in for the JEI mod runtime 15: finds @JeiPlugin classes, calls their registration and keeps what they registered.
package mezz.jei.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.IExtendableRecipeCategory;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraftforge.fml.loading.ModScan;

public final class JeiStandIn {
    public record InfoPage(Object ingredient, IIngredientType<?> type, List<Component> lines) {
    }

    public record GuiHandler(Class<?> screenClass, IGuiContainerHandler<?> handler) {
    }

    public record CraftingExtension(Class<?> recipeClass, Function<Object, ? extends ICraftingCategoryExtension> factory) {
    }

    public static final class Layout implements IRecipeLayoutBuilder {
        public final List<List<ItemStack>> grid = new ArrayList<>();
        public final List<ItemStack> outputs = new ArrayList<>();
        public int width;
        public int height;
        @Nullable
        public ResourceLocation registryName;

        Layout() {
            for (int i = 0; i < 9; i++) grid.add(List.of());
        }
    }

    private static final List<IModPlugin> PLUGINS = new ArrayList<>();
    private static final List<InfoPage> INFO_PAGES = new ArrayList<>();
    private static final List<GuiHandler> GUI_HANDLERS = new ArrayList<>();
    private static final List<CraftingExtension> CRAFTING_EXTENSIONS = new ArrayList<>();
    private static final List<Object> RUNTIME_INGREDIENTS = new ArrayList<>();

    private static final IFocusGroup NO_FOCUS = () -> true;

    /**
     * Input i goes to row i / width, column i % width of the 3x3 grid, so a 2x2 recipe's third
     * input lands in slot 3. JEI's own helper also centres recipes that are one slot wide or one
     * slot tall, which this one does not. It also makes real slots, where this one only records
     * the stacks.
     */
    private static final ICraftingGridHelper GRID = new ICraftingGridHelper() {
        @Override
        public void createAndSetInputs(IRecipeLayoutBuilder builder, List<List<ItemStack>> inputs, int width, int height) {
            Layout layout = (Layout) builder;
            for (int i = 0; i < inputs.size() && width > 0 && i < width * height; i++) {
                layout.grid.set(i / width * 3 + i % width, List.copyOf(inputs.get(i)));
            }
        }

        @Override
        public void createAndSetOutputs(IRecipeLayoutBuilder builder, List<ItemStack> outputs) {
            ((Layout) builder).outputs.addAll(outputs);
        }
    };

    private static final IExtendableRecipeCategory<CraftingRecipe, ICraftingCategoryExtension> CRAFTING = new IExtendableRecipeCategory<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <R extends CraftingRecipe> void addCategoryExtension(Class<? extends R> recipeClass, Function<R, ? extends ICraftingCategoryExtension> extensionFactory) {
            CRAFTING_EXTENSIONS.add(new CraftingExtension(recipeClass, recipe -> extensionFactory.apply((R) recipe)));
        }
    };

    private static final IVanillaCategoryExtensionRegistration VANILLA = () -> CRAFTING;

    private static final IRecipeRegistration RECIPES = new IRecipeRegistration() {
        @Override
        public <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, Component... descriptionComponents) {
            INFO_PAGES.add(new InfoPage(ingredient, ingredientType, List.of(descriptionComponents)));
        }
    };

    private static final IGuiHandlerRegistration GUI = new IGuiHandlerRegistration() {
        @Override
        public <T extends AbstractContainerScreen<?>> void addGenericGuiContainerHandler(Class<? extends T> containerScreenClass, IGuiContainerHandler<?> containerHandler) {
            GUI_HANDLERS.add(new GuiHandler(containerScreenClass, containerHandler));
        }
    };

    private static final IIngredientManager INGREDIENTS = new IIngredientManager() {
        @Override
        public <V> void addIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> ingredients) {
            RUNTIME_INGREDIENTS.addAll(ingredients);
        }
    };

    private static final IJeiRuntime RUNTIME = () -> INGREDIENTS;

    private JeiStandIn() {
    }

    // Finds the @JeiPlugin classes, creates them and runs their registration and onRuntimeAvailable, keeping everything.
    public static void load() {
        PLUGINS.clear();
        INFO_PAGES.clear();
        GUI_HANDLERS.clear();
        CRAFTING_EXTENSIONS.clear();
        RUNTIME_INGREDIENTS.clear();
        for (Class<?> type : ModScan.classesAnnotatedWith(JeiPlugin.class)) {
            if (!IModPlugin.class.isAssignableFrom(type)) continue;
            try {
                PLUGINS.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create JEI plugin " + type.getName(), e);
            }
        }
        // Only these four plugin hooks run, in this order, each over all plugins before the next
        // starts. JEI's runtime also calls the ingredient, category, catalyst and other
        // registration hooks around them.
        PLUGINS.forEach(plugin -> plugin.registerVanillaCategoryExtensions(VANILLA));
        PLUGINS.forEach(plugin -> plugin.registerRecipes(RECIPES));
        PLUGINS.forEach(plugin -> plugin.registerGuiHandlers(GUI));
        PLUGINS.forEach(plugin -> plugin.onRuntimeAvailable(RUNTIME));
    }

    public static List<IModPlugin> plugins() {
        return Collections.unmodifiableList(PLUGINS);
    }

    public static List<InfoPage> infoPages() {
        return Collections.unmodifiableList(INFO_PAGES);
    }

    public static List<Object> runtimeIngredients() {
        return Collections.unmodifiableList(RUNTIME_INGREDIENTS);
    }

    // The areas JEI keeps free on this screen: the union of every matching generic handler's extra areas.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Rect2i> extraAreas(AbstractContainerScreen<?> screen) {
        List<Rect2i> areas = new ArrayList<>();
        for (GuiHandler entry : GUI_HANDLERS) {
            if (entry.screenClass().isInstance(screen)) areas.addAll(((IGuiContainerHandler) entry.handler()).getGuiExtraAreas(screen));
        }
        return areas;
    }

    // Lays out a crafting recipe with the first extension registered for its class, as JEI's crafting category would; null if none.
    @Nullable
    public static Layout craftingLayout(CraftingRecipe recipe) {
        for (CraftingExtension entry : CRAFTING_EXTENSIONS) {
            if (!entry.recipeClass().isInstance(recipe)) continue;
            ICraftingCategoryExtension extension = entry.factory().apply(recipe);
            Layout layout = new Layout();
            layout.width = extension.getWidth();
            layout.height = extension.getHeight();
            layout.registryName = extension.getRegistryName();
            extension.setRecipe(layout, GRID, NO_FOCUS);
            return layout;
        }
        return null;
    }
}
