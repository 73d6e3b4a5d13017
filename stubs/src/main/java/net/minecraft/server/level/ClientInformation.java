// Stand-in for Minecraft's ClientInformation: plain replacement, see README.
package net.minecraft.server.level;

/** The settings a client sends when it joins; the stand-in keeps only the language and view distance. */
public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2);
    }
}
