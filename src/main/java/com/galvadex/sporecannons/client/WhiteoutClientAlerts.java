/*
 * Holds the client's unread-alert flag. The field scanner's model property reads it each time the
 * model is evaluated.
 */
package com.galvadex.sporecannons.client;

public final class WhiteoutClientAlerts {
    private static boolean unread;

    private WhiteoutClientAlerts() {
    }

    public static boolean hasUnread() {
        return unread;
    }

    public static void setUnread(boolean value) {
        unread = value;
    }
}
