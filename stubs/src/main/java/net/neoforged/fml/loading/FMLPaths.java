// Stand-in for FML's FMLPaths: plain replacement, see README.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game directory is the system property standin.gamedir (default "run"), read at each get(). */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path gameDir = Path.of(System.getProperty("standin.gamedir", "run")).toAbsolutePath().normalize();
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }
}
