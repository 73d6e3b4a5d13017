// Stand-in for Create Big Cannons' PropertiesTypeHandler: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.config;

import net.minecraft.world.entity.EntityType;

/**
 * One kind of munition properties. The stand-in reads no munition data packs, so every entity
 * type handled here gets the kind's default values.
 */
public final class PropertiesTypeHandler<P extends ProjectileProperties> {
    private final P defaults;

    public PropertiesTypeHandler(P defaults) {
        this.defaults = defaults;
    }

    public P getPropertiesOf(EntityType<?> type) {
        return defaults;
    }
}
