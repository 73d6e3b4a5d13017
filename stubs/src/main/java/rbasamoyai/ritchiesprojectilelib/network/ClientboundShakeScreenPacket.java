// Stand-in for Ritchie's Projectile Lib's ClientboundShakeScreenPacket: plain replacement, see README.
package rbasamoyai.ritchiesprojectilelib.network;

import rbasamoyai.ritchiesprojectilelib.effects.screen_shake.ScreenShakeEffect;

/**
 * Tells one client to shake its screen.
 */
public record ClientboundShakeScreenPacket(ScreenShakeEffect effect) {
}
