// Stand-in for Mojang's InputConstants: plain replacement, see README.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key state without a keyboard: a set of keys held down.
 */
public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_RSHIFT = 344;
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    public static boolean isKeyDown(long window, int key) {
        return HELD.contains(key);
    }
}
