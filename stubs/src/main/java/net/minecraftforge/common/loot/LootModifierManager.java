// Stand-in for Forge 47 net.minecraftforge.common.loot.LootModifierManager (the library cannot be had here).
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.DataResources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Reads data/forge/loot_modifiers/global_loot_modifiers.json ({"replace": bool, "entries": [ids]}) and each entry's
// data/<ns>/loot_modifiers/<path>.json through IGlobalLootModifier.DIRECT_CODEC; apply() runs them over rolled loot.
public final class LootModifierManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(LootModifierManager.class);
    private static final ResourceLocation GLOBAL = new ResourceLocation("forge", "global_loot_modifiers");
    private static final List<IGlobalLootModifier> MODIFIERS = new ArrayList<>();

    private LootModifierManager() {}

    /**
     * Runs only when called; in Forge the manager is a resource reload listener that reloads with
     * data packs.
     */
    public static void load() {
        MODIFIERS.clear();
        Map<ResourceLocation, List<JsonElement>> files = DataResources.listAllJson("loot_modifiers");
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        for (JsonElement e : files.getOrDefault(GLOBAL, List.of())) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("replace") && o.get("replace").getAsBoolean()) entries.clear();
            o.getAsJsonArray("entries").forEach(id -> entries.add(new ResourceLocation(id.getAsString())));
        }
        for (ResourceLocation id : entries) {
            List<JsonElement> json = files.get(id);
            if (json == null) {
                LOGGER.warn("Loot modifier {} is listed but data/{}/loot_modifiers/{}.json does not exist", id, id.m_135827_(), id.m_135815_());
                continue;
            }
            IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, json.get(json.size() - 1))
                    .resultOrPartial(err -> LOGGER.warn("Could not decode loot modifier {}: {}", id, err))
                    .ifPresent(MODIFIERS::add);
        }
        LOGGER.info("Loaded {} global loot modifiers", MODIFIERS.size());
    }

    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier m : MODIFIERS) loot = m.apply(loot, context);
        return loot;
    }
}
