// Stand-in for Forge 47 net.minecraftforge.fml.ModLoadingContext (the game cannot be had here).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public String getActiveNamespace() { return activeModId; }

    public void setActiveModId(String modId) { activeModId = modId; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    public List<ModConfig> getConfigs() { return configs; }

    /**
     * One map serves all mods here, so a later registration replaces an earlier one, unlike Forge,
     * which stores each extension on the active mod's container.
     */
    public <T> void registerExtensionPoint(Class<T> point, Supplier<? extends T> extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        Supplier<?> s = extensions.get(point);
        return s == null ? Optional.empty() : Optional.of(point.cast(s.get()));
    }
}
