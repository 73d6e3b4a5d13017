// Stand-in for Create Big Cannons' AutocannonProjectileRenderer: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws nothing.
 */
public class AutocannonProjectileRenderer<T extends AbstractAutocannonProjectile> extends EntityRenderer<T> {
    public AutocannonProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
