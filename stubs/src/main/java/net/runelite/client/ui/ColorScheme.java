// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.ui;

import java.awt.Color;

public final class ColorScheme {
    /**
     * Plain Color.ORANGE here, not RuneLite's own brand colour.
     */
    public static final Color BRAND_ORANGE = Color.ORANGE;

    private ColorScheme() {
    }
}
