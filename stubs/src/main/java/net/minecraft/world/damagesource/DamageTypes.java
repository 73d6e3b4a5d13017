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

    public static final ResourceKey<DamageType> IN_FIRE = create("in_fire", "inFire", 0.1F);
    public static final ResourceKey<DamageType> ON_FIRE = create("on_fire", "onFire", 0.0F);
    public static final ResourceKey<DamageType> LAVA = create("lava", "lava", 0.1F);
    public static final ResourceKey<DamageType> IN_WALL = create("in_wall", "inWall", 0.0F);
    public static final ResourceKey<DamageType> CRAMMING = create("cramming", "cramming", 0.0F);
    public static final ResourceKey<DamageType> DROWN = create("drown", "drown", 0.0F);
    public static final ResourceKey<DamageType> STARVE = create("starve", "starve", 0.0F);
    public static final ResourceKey<DamageType> FALL = create("fall", "fall", 0.0F);
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = create("out_of_world", "outOfWorld", 0.0F);
    public static final ResourceKey<DamageType> GENERIC = create("generic", "generic", 0.0F);
    public static final ResourceKey<DamageType> GENERIC_KILL = create("generic_kill", "genericKill", 0.0F);
    public static final ResourceKey<DamageType> MAGIC = create("magic", "magic", 0.0F);
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = create("indirect_magic", "indirectMagic", 0.0F);
    public static final ResourceKey<DamageType> WITHER = create("wither", "wither", 0.0F);
    public static final ResourceKey<DamageType> FREEZE = create("freeze", "freeze", 0.0F);
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = create("lightning_bolt", "lightningBolt", 0.1F);
    public static final ResourceKey<DamageType> MOB_ATTACK = create("mob_attack", "mob", 0.1F);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack", "player", 0.1F);
    public static final ResourceKey<DamageType> ARROW = create("arrow", "arrow", 0.1F);
    public static final ResourceKey<DamageType> MOB_PROJECTILE = create("mob_projectile", "mob", 0.1F);
    public static final ResourceKey<DamageType> THROWN = create("thrown", "thrown", 0.1F);
    public static final ResourceKey<DamageType> EXPLOSION = create("explosion", "explosion", 0.1F);
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = create("player_explosion", "explosion.player", 0.1F);

    private DamageTypes() {
    }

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
