/*
 * Checks the mod's start-up and its common settings: how many entries it registers in each
 * registry, the config file read and written with defaults, console commands that read and change
 * a setting, edits to the file while running, refusal at low permission, and the rules the setters
 * enforce. The static block starts the server before any test runs. The Config values are static
 * and shared, so restoreDefaults puts them back after every test.
 */
package org.mideza.hoppevoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.fml.loading.StandaloneLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartAndConfigTest {

    static {
        ModTest.server();
    }

    /**
     * The hopper is switched on first because the function and the barrel cannot be turned on
     * while it is off, and the barrel also needs the function. In any other order the later
     * setters would leave those values off.
     */
    @AfterEach
    void restoreDefaults() {
        Config.setEnderHopperEnabled(true);
        Config.setEnderHopperFunctionEnabled(true);
        Config.setLinkedBarrelEnabled(true);
        Config.setCuriosPouchKeepOnDeath(true);
        Config.setAdvancedBundleCapacity(64);
        Config.setWoodenHopperEnabled(true);
    }

    private static long countIn(Registry<?> registry) {
        // Counts registry keys whose namespace is hoppervoid. For example, an item registered as
        // hoppervoid:x counts and one under minecraft does not.
        return registry.keySet().stream().filter(id -> id.m_135827_().equals("hoppervoid")).count();
    }

    @Test
    void startRegistersEverythingAndLoadsTheConfigFile() throws Exception {
        // Fixed counts per registry, so any change to what the mod registers must update these
        // numbers.
        assertEquals(26, countIn(BuiltInRegistries.f_257033_));
        assertEquals(4, countIn(BuiltInRegistries.f_256975_));
        assertEquals(4, countIn(BuiltInRegistries.f_257049_));
        assertEquals(3, countIn(BuiltInRegistries.registry(Registries.MENU)));
        assertEquals(1, countIn(BuiltInRegistries.registry(Registries.RECIPE_SERIALIZER)));
        assertEquals(1, countIn(BuiltInRegistries.registry(Registries.f_279569_)));
        assertEquals(2, countIn(BuiltInRegistries.registry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)));

        // the value in the file was read, the missing ones were written with their defaults
        assertEquals(150, Config.getExperienceNecklaceMaxDurability(4));
        String file = Files.readString(ModTest.GAME_DIR.resolve("config/hoppervoid-common.toml"));
        assertTrue(file.contains("tier4Durability = 150"), file);
        assertTrue(file.contains("advancedBundleCapacity = 64"), file);
    }

    @Test
    void consoleCommandsReadAndChangeTheSetting() throws Exception {
        // The reply is expected to be the translation key followed by the current value in
        // brackets.
        assertEquals("command.hoppervoid.curios_pouch_keep_on_death[true]",
                StandaloneLoader.runCommand("hoppervoid getKeepPouchOnDeath").get(0).getString());

        StandaloneLoader.runCommand("hoppervoid setKeepPouchOnDeath false");
        // The change takes effect in memory and is also written to the file.
        assertFalse(Config.curiosPouchKeepOnDeath);
        assertTrue(Files.readString(ModTest.GAME_DIR.resolve("config/hoppervoid-common.toml"))
                .contains("curiosPouchKeepOnDeath = false"));

        // A second command name changes the same setting.
        StandaloneLoader.runCommand("PouchCuriosKeep true");
        assertTrue(Config.curiosPouchKeepOnDeath);
    }

    @Test
    void editingTheConfigFileWhileRunningIsReadBack() throws Exception {
        Path file = ModTest.GAME_DIR.resolve("config/hoppervoid-common.toml");
        String edited = Files.readString(file).replace("advancedBundleCapacity = 64", "advancedBundleCapacity = 96")
                .replace("woodenHopperEnabled = true", "woodenHopperEnabled = false");
        Files.writeString(file, edited);

        // The file is not read back at once, so the test polls up to 50 × 100 ms = 5 s until both
        // values change, and then asserts them.
        for (int i = 0; i < 50 && (Config.advancedBundleCapacity != 96 || Config.woodenHopperEnabled); i++) Thread.sleep(100);
        assertEquals(96, Config.advancedBundleCapacity);
        assertFalse(Config.woodenHopperEnabled);
    }

    @Test
    void lowPermissionChangesNothing() {
        List<Component> messages = new ArrayList<>();
        // A source at level 0 whose replies are collected in the list.
        CommandSourceStack player = new CommandSourceStack(0, messages::add);
        ModTest.server().m_129892_().performPrefixedCommand(player, "hoppervoid setKeepPouchOnDeath false");
        assertTrue(Config.curiosPouchKeepOnDeath);
        // The refusal must produce a message rather than pass silently.
        assertFalse(messages.isEmpty());
    }

    @Test
    void settersKeepTheDependencyRulesAndRanges() throws Exception {
        // Switching the hopper off also switches off the function and the barrel that depend on
        // it.
        Config.setEnderHopperEnabled(false);
        assertFalse(Config.enderHopperFunctionEnabled);
        assertFalse(Config.linkedBarrelEnabled);

        Config.setEnderHopperFunctionEnabled(true);
        assertFalse(Config.enderHopperFunctionEnabled, "function cannot be on while the hopper is off");
        Config.setLinkedBarrelEnabled(true);
        assertFalse(Config.linkedBarrelEnabled);

        Config.setEnderHopperEnabled(true);
        Config.setEnderHopperFunctionEnabled(true);
        Config.setLinkedBarrelEnabled(true);
        // Switching the function off also switches off the barrel, even while the hopper is on.
        Config.setEnderHopperFunctionEnabled(false);
        assertFalse(Config.linkedBarrelEnabled, "barrel follows the function");

        Config.setAdvancedBundleCapacity(1000);
        // 1000 is clamped to the maximum of 256, and below, -5 is clamped to 0.
        assertEquals(256, Config.advancedBundleCapacity);
        Config.setExperienceNecklaceXpPercent(2, -5);
        assertEquals(0, Config.getExperienceNecklaceXpPercent(2));
        // The check that follows expects the file to contain the clamped capacity, 256, not 1000.
        Config.setExperienceNecklaceXpPercent(2, 50);
        assertTrue(Files.readString(ModTest.GAME_DIR.resolve("config/hoppervoid-common.toml"))
                .contains("advancedBundleCapacity = 256"));
    }
}
