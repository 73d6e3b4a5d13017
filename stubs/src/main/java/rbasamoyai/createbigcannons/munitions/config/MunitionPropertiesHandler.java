// Stand-in for Create Big Cannons' MunitionPropertiesHandler: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.config;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;

/**
 * Which properties handler each projectile entity type takes its flight and damage values from.
 */
public final class MunitionPropertiesHandler {
    private static final Map<EntityType<?>, PropertiesTypeHandler<?>> PROJECTILE_HANDLERS = new HashMap<>();

    public static void registerProjectileHandler(EntityType<?> type, PropertiesTypeHandler<?> handler) {
        PROJECTILE_HANDLERS.put(type, handler);
    }

    /**
     * Null when no handler was registered for the type.
     */
    @Nullable
    public static ProjectileProperties getProperties(EntityType<?> type) {
        PropertiesTypeHandler<?> handler = PROJECTILE_HANDLERS.get(type);
        return handler == null ? null : handler.getPropertiesOf(type);
    }
}
