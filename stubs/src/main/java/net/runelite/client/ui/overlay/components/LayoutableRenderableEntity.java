// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

// A panel row: the panel gives it its width, then it paints itself at the graphics' origin.
public interface LayoutableRenderableEntity {
    void setPreferredSize(Dimension size);

    Dimension render(Graphics2D graphics);
}
