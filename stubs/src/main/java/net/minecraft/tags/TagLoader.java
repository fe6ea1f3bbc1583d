// Stand-in for Minecraft 1.20.1 net.minecraft.tags.TagLoader (the game cannot be had here).
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.DataResources;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Loads data/<ns>/tags/<dir>/**.json ({"replace": bool, "values": ["ns:id", "#ns:tag", {"id": .., "required": false}]})
// from the classpath and binds the tags into the registry.
public final class TagLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(TagLoader.class);

    private record Entry(String id, boolean required) {}

    private TagLoader() {}

    public static void loadItemTags() { load(BuiltInRegistries.f_257033_, "items"); }

    public static <T> void load(Registry<T> registry, String dir) {
        Map<ResourceLocation, List<Entry>> raw = new HashMap<>();
        DataResources.listAllJson("tags/" + dir).forEach((id, files) -> {
            List<Entry> entries = new ArrayList<>();
            for (JsonElement file : files) {
                JsonObject o = file.getAsJsonObject();
                // Forge's "remove" list is ignored here, whereas Forge drops those entries from
                // the tag.
                if (o.has("replace") && o.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement v : o.getAsJsonArray("values")) {
                    if (v.isJsonObject()) {
                        JsonObject e = v.getAsJsonObject();
                        entries.add(new Entry(e.get("id").getAsString(), !e.has("required") || e.get("required").getAsBoolean()));
                    } else entries.add(new Entry(v.getAsString(), true));
                }
            }
            raw.put(id, entries);
        });
        Map<TagKey<T>, List<T>> bound = new HashMap<>();
        Map<ResourceLocation, Set<T>> resolved = new HashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            Set<T> values = resolve(registry, raw, resolved, id, new LinkedHashSet<>());
            if (values != null) bound.put(TagKey.create(registry.key(), id), new ArrayList<>(values));
        }
        registry.bindTags(bound);
        LOGGER.info("Loaded {} {} tags", bound.size(), dir);
    }

    @Nullable
    private static <T> Set<T> resolve(Registry<T> registry, Map<ResourceLocation, List<Entry>> raw, Map<ResourceLocation, Set<T>> resolved,
                                      ResourceLocation id, Set<ResourceLocation> visiting) {
        if (resolved.containsKey(id)) return resolved.get(id);
        if (!visiting.add(id)) {
            LOGGER.error("Tag {} references itself", id);
            return null;
        }
        Set<T> values = new LinkedHashSet<>();
        for (Entry e : raw.get(id)) {
            boolean isTag = e.id.startsWith("#");
            ResourceLocation ref = ResourceLocation.tryParse(isTag ? e.id.substring(1) : e.id);
            Set<T> sub = ref == null ? null : isTag ? raw.containsKey(ref) ? resolve(registry, raw, resolved, ref, visiting) : null
                    : registry.containsKey(ref) ? Set.of(registry.get(ref)) : null;
            if (sub != null) values.addAll(sub);
            else if (e.required) {
                // Stops at the first missing reference, whereas the game lists every missing one
                // in a single error.
                LOGGER.error("Couldn't load tag {} as it is missing the reference {}", id, e.id);
                values = null;
                break;
            }
        }
        visiting.remove(id);
        resolved.put(id, values);
        return values;
    }
}
