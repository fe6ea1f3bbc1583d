/*
 * Keeps one client-side boolean setting, on by default, in a properties file in the Forge config
 * directory. Every public method first calls load, which reads the file at most once per session,
 * and setEnabled and toggle then write the whole file back.
 */
package org.mideza.hoppevoid.client;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

public final class EnderPouchProtectionConfig {

    private static final Path CONFIG_PATH =
            FMLPaths.CONFIGDIR.get().resolve("hoppervoid-client.properties");
    private static final String KEY = "enderPouchEnderChestProtection";

    private static boolean loaded;
    private static boolean enabled = true;

    private EnderPouchProtectionConfig() {}

    public static boolean isEnabled() {
        load();
        return enabled;
    }

    public static void toggle() {
        setEnabled(!isEnabled());
    }

    public static void setEnabled(boolean value) {
        load();
        enabled = value;
        save();
    }

    private static void load() {
        // The flag is set before reading, so a failed read is not retried later in the session; a
        // missing file is created holding the current value, true.
        if (loaded) return;
        loaded = true;
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        Properties properties = new Properties();
        try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH)) {
            properties.load(reader);
            // A missing key keeps the current value, while any text other than "true" in any
            // letter case gives false.
            enabled = Boolean.parseBoolean(properties.getProperty(KEY, Boolean.toString(enabled)));
        } catch (IOException ignored) {
            enabled = true;
        }
    }

    private static void save() {
        Properties properties = new Properties();
        properties.setProperty(KEY, Boolean.toString(enabled));

        // If creating the directory or writing the file fails, the error is dropped and the
        // changed value lasts only in memory for this session.
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH)) {
                properties.store(writer, "Hopper Void client settings");
            }
        } catch (IOException ignored) {
        }
    }
}
