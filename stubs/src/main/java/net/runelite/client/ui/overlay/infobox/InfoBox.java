// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.ui.overlay.infobox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import net.runelite.client.plugins.Plugin;

public abstract class InfoBox {
    private final BufferedImage image;
    private final Plugin plugin;

    protected InfoBox(BufferedImage image, Plugin plugin) {
        this.image = image;
        this.plugin = plugin;
    }

    public abstract String getText();

    public abstract Color getTextColor();
}
