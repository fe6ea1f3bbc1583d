// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.RecipeManager: loads data/<ns>/recipes/*.json through the registered serializers (the game cannot be had here).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.DataResources;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private static final RecipeManager SHARED = new RecipeManager();
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /**
     * Minecraft keeps no static recipe manager, because its instance comes from the running
     * server, and it has no craft method like the one below.
     */
    public static RecipeManager shared() {
        return SHARED;
    }

    public static void loadRecipes() {
        SHARED.load(DataResources.listJson("recipes"));
    }

    public void load(Map<ResourceLocation, JsonElement> jsons) {
        recipes.clear();
        // Forge's loader also skips ids whose path begins with an underscore; this one parses
        // every entry.
        jsons.forEach((id, json) -> {
            try {
                JsonObject obj = json.getAsJsonObject();
                ResourceLocation type = new ResourceLocation(obj.get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
                if (serializer == null) throw new IllegalArgumentException("Unknown recipe serializer " + type);
                recipes.put(id, serializer.m_6729_(id, obj));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        });
        LOGGER.info("Loaded {} recipes", recipes.size());
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> list = new ArrayList<>();
        for (Recipe<?> r : recipes.values()) if (r.m_6671_() == type) list.add((T) r);
        return list;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return this.<C, T>m_44013_(type).stream().filter(r -> r.m_5818_(container, level)).findFirst();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }

    public ItemStack craft(CraftingContainer grid, Level level) {
        return m_44015_(RecipeType.f_44107_, grid, level).map(r -> r.m_5874_(grid, level.m_9598_())).orElse(ItemStack.f_41583_);
    }
}
