// Stand-in for Forge 47 net.minecraftforge.fml.config.ModConfig: a night-config TOML file bound to a ForgeConfigSpec.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;
    private CommentedFileConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = modId + "-" + type.extension() + ".toml";
    }

    public Type getType() { return type; }

    public ForgeConfigSpec getSpec() { return spec; }

    public String getModId() { return modId; }

    public String getFileName() { return fileName; }

    public CommentedConfig getConfigData() { return configData; }

    public void load(Path configDir) {
        if (configData != null) configData.close();
        configData = CommentedFileConfig.builder(configDir.resolve(fileName), TomlFormat.instance())
                .sync().preserveInsertionOrder().onFileNotFound(FileNotFoundAction.CREATE_EMPTY)
                .writingMode(WritingMode.REPLACE).build();
        configData.load();
        if (spec.correct(configData) > 0) configData.save();
        spec.acceptConfig(configData);
    }

    public void save() {
        if (configData != null) configData.save();
    }
}
