// Stand-in for FML's ModConfig: plain replacement, see README (only the config types).
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;
    }
}
