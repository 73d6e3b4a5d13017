// Stand-in for Create Big Cannons' BigCannonProjectileRenderer: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

/**
 * Draws nothing.
 */
public class BigCannonProjectileRenderer<T extends AbstractCannonProjectile> extends EntityRenderer<T> {
    public BigCannonProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
