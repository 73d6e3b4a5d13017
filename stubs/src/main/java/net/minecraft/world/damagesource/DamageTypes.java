// Stand-in for Minecraft's DamageTypes: plain replacement, see README.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the vanilla damage types; bootstrap gives each its built-in definition. */
public final class DamageTypes {
    private static final Map<ResourceKey<DamageType>, DamageType> BUILT_IN = new LinkedHashMap<>();

    public static final ResourceKey<DamageType> GENERIC = create("generic", "generic", 0.0F);
    public static final ResourceKey<DamageType> FREEZE = create("freeze", "freeze", 0.0F);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack", "player", 0.1F);
    public static final ResourceKey<DamageType> THROWN = create("thrown", "thrown", 0.1F);
    public static final ResourceKey<DamageType> EXPLOSION = create("explosion", "explosion", 0.1F);
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = create("player_explosion", "explosion.player", 0.1F);

    private static ResourceKey<DamageType> create(String path, String msgId, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(path));
        BUILT_IN.put(key, new DamageType(msgId, exhaustion));
        return key;
    }

    /** Stand-in: the vanilla damage types, for the data registry to start from. */
    public static Map<ResourceKey<DamageType>, DamageType> builtIn() {
        return BUILT_IN;
    }
}
