// Stand-in for Forge 47 net.minecraftforge.fml.loading.FMLPaths (the game cannot be had here).
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Paths.get("").toAbsolutePath();

    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }

    /**
     * CONFIGDIR creates its folder on each call; Forge's get() only returns the path.
     */
    public Path get() {
        if (this == GAMEDIR) return gameDir;
        Path dir = gameDir.resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
