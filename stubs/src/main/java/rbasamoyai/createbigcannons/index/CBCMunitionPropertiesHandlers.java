// Stand-in for Create Big Cannons' CBCMunitionPropertiesHandlers: plain replacement, see README.
package rbasamoyai.createbigcannons.index;

import rbasamoyai.createbigcannons.munitions.autocannon.config.AutocannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.autocannon.config.FlakAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.autocannon.config.InertAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.CommonShellBigCannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.config.PropertiesTypeHandler;

/**
 * The properties kinds the mod registers its projectiles under, with the stand-in's defaults.
 */
public final class CBCMunitionPropertiesHandlers {
    /**
     * These properties are fixed in code, unlike Create Big Cannons, whose handlers take each
     * type's properties from loaded data.
     */
    public static final PropertiesTypeHandler<CommonShellBigCannonProjectileProperties> COMMON_SHELL_BIG_CANNON_PROJECTILE =
            new PropertiesTypeHandler<>(new CommonShellBigCannonProjectileProperties(-0.05, 0.99, 50.0F, 4.0F));
    public static final PropertiesTypeHandler<InertAutocannonProjectileProperties> INERT_AUTOCANNON_PROJECTILE =
            new PropertiesTypeHandler<>(new InertAutocannonProjectileProperties(-0.025, 0.99, 5.0F,
                    new AutocannonProjectilePropertiesComponent(0.5F, 0.5F, 60)));
    public static final PropertiesTypeHandler<FlakAutocannonProjectileProperties> FLAK_AUTOCANNON =
            new PropertiesTypeHandler<>(new FlakAutocannonProjectileProperties(-0.025, 0.99, 5.0F, 2.0F,
                    new AutocannonProjectilePropertiesComponent(0.5F, 0.5F, 60)));
}
