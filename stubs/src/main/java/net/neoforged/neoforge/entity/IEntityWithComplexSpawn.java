// Stand-in for NeoForge's IEntityWithComplexSpawn: plain replacement, see README.
package net.neoforged.neoforge.entity;

import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * An entity that sends extra data with its spawn; readSpawnData reads back exactly what
 * writeSpawnData wrote.
 */
public interface IEntityWithComplexSpawn {
    void writeSpawnData(RegistryFriendlyByteBuf buffer);

    void readSpawnData(RegistryFriendlyByteBuf buffer);
}
