// Stand-in for Minecraft's ReloadableServerRegistries: plain replacement, see README.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    /**
     * The data-pack content a server reads at run time; here the loot tables, read from the class
     * path on first use.
     */
    public static class Holder {
        private final HolderLookup.Provider registries;
        private final Map<ResourceLocation, Optional<LootTable>> lootTables = new HashMap<>();

        public Holder(HolderLookup.Provider registries) {
            this.registries = registries;
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return table(key.location());
        }

        private LootTable table(ResourceLocation id) {
            Optional<LootTable> table = lootTables.get(id);
            if (table == null) {
                table = Optional.ofNullable(LootTable.fromClassPath(id, this::table));
                lootTables.put(id, table);
            }
            return table.orElse(LootTable.EMPTY);
        }
    }
}
