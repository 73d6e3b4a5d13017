// Stand-in for Minecraft's LootTable: plain replacement, see README.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * A loot table read from its JSON: pools rolled a number of times (plus bonus rolls by luck),
 * each roll picking one entry by weight (weight + quality * luck). Item entries give the item;
 * set_count sets or adds to the count; random_chance conditions are checked. Other functions and
 * conditions leave the result as it is.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject(), id -> null);

    private final JsonObject json;
    private final Function<ResourceLocation, LootTable> tables;

    /**
     * A table over its JSON; tables resolves the ids of "minecraft:loot_table" entries.
     */
    public LootTable(JsonObject json, Function<ResourceLocation, LootTable> tables) {
        this.json = json;
        this.tables = tables;
    }

    /**
     * Reads data/&lt;ns&gt;/loot_table/&lt;path&gt;.json from the class path, or null when absent.
     */
    @Nullable
    public static LootTable fromClassPath(ResourceLocation id, Function<ResourceLocation, LootTable> tables) {
        // Minecraft's LootTable has no such class-path reader; there the server loads tables from
        // data packs.
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return null;
            return new LootTable(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), tables);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read loot table " + path, e);
        }
    }

    public List<ItemStack> getRandomItems(LootParams params, long seed) {
        return getRandomItems(params, seed == 0L ? params.getLevel().getRandom() : RandomSource.create(seed));
    }

    public List<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        List<ItemStack> rolled = new ArrayList<>();
        roll(params, random, rolled);
        List<ItemStack> result = new ArrayList<>();
        for (ItemStack stack : rolled) {
            // Stacks larger than the item allows are split.
            int count = stack.getCount();
            int max = Math.max(1, stack.getMaxStackSize());
            while (count > 0) {
                int part = Math.min(count, max);
                result.add(stack.copyWithCount(part));
                count -= part;
            }
        }
        return result;
    }

    private void roll(LootParams params, RandomSource random, List<ItemStack> out) {
        List<ItemStack> generated = new ArrayList<>();
        for (JsonElement poolElement : array(json, "pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            if (!conditionsPass(pool, params, random)) continue;
            List<ItemStack> poolItems = new ArrayList<>();
            int rolls = (int) Math.floor(number(pool.get("rolls"), random, 1.0))
                    + (int) Math.floor(number(pool.get("bonus_rolls"), random, 0.0) * params.getLuck());
            for (int i = 0; i < rolls; i++) {
                rollOnce(array(pool, "entries"), params, random, poolItems);
            }
            for (ItemStack stack : poolItems) {
                ItemStack result = applyFunctions(stack, array(pool, "functions"), params, random);
                if (!result.isEmpty()) generated.add(result);
            }
        }
        for (ItemStack stack : generated) {
            ItemStack result = applyFunctions(stack, array(json, "functions"), params, random);
            if (!result.isEmpty()) out.add(result);
        }
    }

    private void rollOnce(JsonArray entries, LootParams params, RandomSource random, List<ItemStack> out) {
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement element : entries) {
            expand(element.getAsJsonObject(), params, random, candidates);
        }
        int total = 0;
        int[] weights = new int[candidates.size()];
        for (int i = 0; i < candidates.size(); i++) {
            JsonObject entry = candidates.get(i);
            int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
            int quality = entry.has("quality") ? entry.get("quality").getAsInt() : 0;
            weights[i] = Math.max((int) Math.floor(weight + quality * params.getLuck()), 0);
            total += weights[i];
        }
        if (total == 0) return;
        int pick = random.nextInt(total);
        for (int i = 0; i < candidates.size(); i++) {
            pick -= weights[i];
            if (pick < 0) {
                create(candidates.get(i), params, random, out);
                return;
            }
        }
    }

    /**
     * Composite entries are opened into the single entries they offer.
     */
    private void expand(JsonObject entry, LootParams params, RandomSource random, List<JsonObject> candidates) {
        if (!conditionsPass(entry, params, random)) return;
        String type = type(entry);
        switch (type) {
            case "group" -> {
                for (JsonElement child : array(entry, "children")) expand(child.getAsJsonObject(), params, random, candidates);
            }
            case "alternatives" -> {
                for (JsonElement child : array(entry, "children")) {
                    if (conditionsPass(child.getAsJsonObject(), params, random)) {
                        expand(child.getAsJsonObject(), params, random, candidates);
                        return;
                    }
                }
            }
            case "sequence" -> {
                for (JsonElement child : array(entry, "children")) {
                    if (!conditionsPass(child.getAsJsonObject(), params, random)) return;
                    expand(child.getAsJsonObject(), params, random, candidates);
                }
            }
            default -> candidates.add(entry);
        }
    }

    private void create(JsonObject entry, LootParams params, RandomSource random, List<ItemStack> out) {
        List<ItemStack> made = new ArrayList<>();
        switch (type(entry)) {
            case "item" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
                if (item != null && item != Items.AIR) made.add(new ItemStack(item));
            }
            case "loot_table" -> {
                JsonElement value = entry.has("value") ? entry.get("value") : entry.get("name");
                LootTable table = value.isJsonObject() ? new LootTable(value.getAsJsonObject(), tables)
                        : tables.apply(ResourceLocation.parse(value.getAsString()));
                if (table != null) table.roll(params, random, made);
            }
            // Other entry types, such as tag or dynamic, still take part in the weighted draw but
            // give nothing. In Minecraft, a tag entry gives items of its tag.
            default -> {
            }
        }
        for (ItemStack stack : made) {
            ItemStack result = applyFunctions(stack, array(entry, "functions"), params, random);
            if (!result.isEmpty()) out.add(result);
        }
    }

    private ItemStack applyFunctions(ItemStack stack, JsonArray functions, LootParams params, RandomSource random) {
        for (JsonElement element : functions) {
            JsonObject function = element.getAsJsonObject();
            if (!conditionsPass(function, params, random)) continue;
            String name = function.get("function").getAsString();
            if (name.equals("minecraft:set_count") || name.equals("set_count")) {
                int count = (int) Math.floor(number(function.get("count"), random, 1.0));
                boolean add = function.has("add") && function.get("add").getAsBoolean();
                stack.setCount(Math.max(0, add ? stack.getCount() + count : count));
            }
        }
        return stack;
    }

    private static boolean conditionsPass(JsonObject owner, LootParams params, RandomSource random) {
        for (JsonElement element : array(owner, "conditions")) {
            JsonObject condition = element.getAsJsonObject();
            String name = condition.get("condition").getAsString();
            // Any condition other than random_chance counts as passed, so a table guarded by a
            // condition such as killed_by_player still drops here, whereas Minecraft checks it.
            if ((name.equals("minecraft:random_chance") || name.equals("random_chance"))
                    && random.nextFloat() >= number(condition.get("chance"), random, 1.0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A number provider: a plain number, constant, uniform or binomial.
     */
    private static double number(@Nullable JsonElement element, RandomSource random, double fallback) {
        if (element == null) return fallback;
        if (element.isJsonPrimitive()) return element.getAsDouble();
        JsonObject object = element.getAsJsonObject();
        String type = object.has("type") ? object.get("type").getAsString().replace("minecraft:", "") : "uniform";
        return switch (type) {
            case "constant" -> object.get("value").getAsDouble();
            case "binomial" -> {
                int n = (int) number(object.get("n"), random, 0.0);
                double p = number(object.get("p"), random, 0.0);
                int hits = 0;
                for (int i = 0; i < n; i++) if (random.nextFloat() < p) hits++;
                yield hits;
            }
            default -> {
                double min = number(object.get("min"), random, 0.0);
                double max = number(object.get("max"), random, 0.0);
                // Whole bounds give a whole number in [min, max], as an int range.
                if (min == Math.floor(min) && max == Math.floor(max)) {
                    yield min + random.nextInt((int) (max - min) + 1);
                }
                yield min + random.nextDouble() * (max - min);
            }
        };
    }

    private static String type(JsonObject entry) {
        return entry.has("type") ? entry.get("type").getAsString().replace("minecraft:", "") : "item";
    }

    private static JsonArray array(JsonObject owner, String key) {
        return owner.has(key) ? owner.getAsJsonArray(key) : new JsonArray();
    }
}
