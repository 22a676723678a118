// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api.util;

import java.util.Locale;

public final class Text {
    private Text() {
    }

    // Drops <tags> and turns non-breaking spaces into spaces.
    public static String sanitize(String s) {
        return s == null ? null : s.replaceAll("<[^>]*>", "").replace('\u00A0', ' ');
    }

    public static String standardize(String s) {
        return s == null ? null : sanitize(s).trim().toLowerCase(Locale.ROOT);
    }
}
