// Stand-in for Minecraft's Enchantment: plain replacement, see README.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;

/**
 * A data-driven enchantment, read from data/&lt;ns&gt;/enchantment/&lt;name&gt;.json: its description
 * and level range. Its effects are the code's own (the stand-in runs no effect components).
 */
public class Enchantment {
    private final Component description;
    private final int maxLevel;

    public Enchantment(Component description, int maxLevel) {
        this.description = description;
        this.maxLevel = maxLevel;
    }

    public Component description() {
        return description;
    }

    /** Stand-in: reads the fields the stand-in keeps from an enchantment JSON file. */
    public static Enchantment fromJson(JsonObject json) {
        JsonElement text = json.get("description");
        Component description;
        if (text != null && text.isJsonObject() && text.getAsJsonObject().has("translate")) {
            description = Component.translatable(text.getAsJsonObject().get("translate").getAsString());
        } else if (text != null && text.isJsonPrimitive()) {
            description = Component.literal(text.getAsString());
        } else {
            description = Component.literal("");
        }
        int maxLevel = json.has("max_level") ? json.get("max_level").getAsInt() : 1;
        return new Enchantment(description, maxLevel);
    }
}
