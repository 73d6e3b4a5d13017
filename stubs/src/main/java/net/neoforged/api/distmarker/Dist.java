// Stand-in for NeoForge's Dist: plain replacement, see README.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
