// Stand-in for FML's IConfigSpec: plain replacement, see README.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Stand-in: reads the values from that TOML file when it exists, else keeps the defaults. */
    void load(Path tomlFile);
}
