// Stand-in for Forge 47 net.minecraftforge.fml.config.ModConfig: a night-config TOML file bound to a ForgeConfigSpec.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.file.FileWatcher;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }

    private final ForgeConfigSpec spec;
    private final String fileName;
    private CommentedFileConfig configData;
    private Path file;
    private byte[] lastContent; // the file as this config last read or wrote it

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.extension() + ".toml";
    }

    public ForgeConfigSpec getSpec() { return spec; }

    public synchronized void load(Path configDir) {
        if (configData != null) configData.close();
        file = configDir.resolve(fileName);
        configData = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().onFileNotFound(FileNotFoundAction.CREATE_EMPTY)
                .writingMode(WritingMode.REPLACE).build();
        readFile();
        spec.acceptConfig(configData);
        // As Forge does: a change to the file on disk is read back and announced on the mod bus.
        FileWatcher.defaultInstance().setWatch(file, this::reloadIfChanged);
    }

    private synchronized void reloadIfChanged() {
        if (Arrays.equals(read(), lastContent)) return; // this config's own save
        readFile();
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(this));
    }

    // Reads the file into the config, writes back what the spec corrected, and remembers what the file holds.
    private void readFile() {
        configData.load();
        if (spec.correct(configData) > 0) configData.save();
        lastContent = read();
    }

    private byte[] read() {
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void save() {
        if (configData == null) return;
        configData.save();
        lastContent = read();
    }
}
