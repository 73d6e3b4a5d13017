// Stand-in for Ritchie's Projectile Lib's ScreenShakeEffect: plain replacement, see README.
package rbasamoyai.ritchiesprojectilelib.effects.screen_shake;

/**
 * A screen shake starting after delay ticks, of the given magnitude and jitter, coming from the
 * given point. Nothing is drawn in the stand-in.
 */
public record ScreenShakeEffect(int delay, float magnitude, float jitter, double x, double y, double z) {
}
