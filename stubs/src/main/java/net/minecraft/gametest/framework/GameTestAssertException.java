// Stand-in for Minecraft's GameTestAssertException: plain replacement, see README.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
