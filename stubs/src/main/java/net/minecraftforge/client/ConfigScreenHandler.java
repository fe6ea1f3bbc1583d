// Stand-in for Forge 47 net.minecraftforge.client.ConfigScreenHandler (the game cannot be had here).
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;

public class ConfigScreenHandler {
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) implements IExtensionPoint<ConfigScreenFactory> { }

    // Stand-in for the Mods list's "Config" button: builds the mod's config screen, if it registered one.
    public static Optional<Screen> createConfigScreen(Screen parent) {
        return ModLoadingContext.get().getExtensionPoint(ConfigScreenFactory.class)
                .map(f -> f.screenFunction().apply(Minecraft.m_91087_(), parent));
    }
}
