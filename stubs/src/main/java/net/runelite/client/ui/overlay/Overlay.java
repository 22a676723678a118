// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;

public abstract class Overlay {
    protected final Plugin plugin;
    private OverlayPosition position;
    private OverlayPriority priority;
    private final List<String> menuEntries = new ArrayList<>();

    protected Overlay(Plugin plugin) {
        this.plugin = plugin;
    }

    public abstract Dimension render(Graphics2D graphics);

    public void setPosition(OverlayPosition position) {
        this.position = position;
    }

    public void setPriority(OverlayPriority priority) {
        this.priority = priority;
    }

    public void addMenuEntry(MenuAction action, String option, String target) {
        // Only kept as text in this stub, where RuneLite shows such entries in the overlay's
        // right-click menu.
        menuEntries.add(action + " " + option + " " + target);
    }
}
