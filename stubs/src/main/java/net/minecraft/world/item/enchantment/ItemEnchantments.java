// Stand-in for Minecraft's ItemEnchantments: plain replacement, see README.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The enchantments on a stack (or stored in a book) with their levels. */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new LinkedHashMap<>());
    /**
     * This map keeps insertion order, so lookups and save follow the order enchantments were
     * added. The game keeps them in a hash map with no set order, and also keeps a tooltip flag
     * that equals compares; this stub has no such flag.
     */
    private final Map<Holder<Enchantment>, Integer> enchantments;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
        this.enchantments = enchantments;
    }

    /** The level of the enchantment, 0 when absent; holders match by key or by value. */
    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> entry : enchantments.entrySet()) {
            if (entry.getKey().is(enchantment)) return entry.getValue();
        }
        return 0;
    }

    /** Stand-in: the NBT form, {levels: {id: level}}. */
    public CompoundTag save() {
        CompoundTag levels = new CompoundTag();
        enchantments.forEach((holder, level) -> levels.putInt(holder.getRegisteredName(), level));
        CompoundTag tag = new CompoundTag();
        tag.put("levels", levels);
        return tag;
    }

    public static ItemEnchantments load(HolderLookup.Provider registries, CompoundTag tag) {
        CompoundTag levels = tag.getCompound("levels");
        Mutable mutable = new Mutable(EMPTY);
        HolderLookup.RegistryLookup<Enchantment> lookup = registries == null ? null : registries.<Enchantment>lookup(Registries.ENCHANTMENT).orElse(null);
        if (lookup == null) return EMPTY;
        for (String key : levels.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            if (id == null) continue;
            lookup.get(ResourceKey.create(Registries.ENCHANTMENT, id)).ifPresent(holder -> mutable.set(holder, levels.getInt(key)));
        }
        return mutable.toImmutable();
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof ItemEnchantments that && enchantments.equals(that.enchantments);
    }

    @Override
    public int hashCode() {
        return enchantments.hashCode();
    }

    @Override
    public String toString() {
        return "ItemEnchantments{" + enchantments + "}";
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

        public Mutable(ItemEnchantments enchantments) {
            this.enchantments.putAll(enchantments.enchantments);
        }

        private Holder<Enchantment> existing(Holder<Enchantment> enchantment) {
            for (Holder<Enchantment> key : enchantments.keySet()) {
                if (key.is(enchantment)) return key;
            }
            return enchantment;
        }

        /** Sets the level; 0 or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            Holder<Enchantment> key = existing(enchantment);
            if (level <= 0) {
                enchantments.remove(key);
            } else {
                enchantments.put(key, Math.min(level, 255));
            }
        }

        /** Raises the level to the given one if it is higher. */
        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > 0) {
                Holder<Enchantment> key = existing(enchantment);
                enchantments.merge(key, Math.min(level, 255), Integer::max);
            }
        }

        public ItemEnchantments toImmutable() {
            return enchantments.isEmpty() ? EMPTY : new ItemEnchantments(new LinkedHashMap<>(enchantments));
        }
    }
}
