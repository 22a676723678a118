// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent implements LayoutableRenderableEntity {
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private Rectangle border = new Rectangle();
    private Dimension preferredSize = new Dimension(129, 0);

    public List<LayoutableRenderableEntity> getChildren() {
        return children;
    }

    public void setBorder(Rectangle border) {
        this.border = border;
    }

    public void setPreferredSize(Dimension preferredSize) {
        this.preferredSize = preferredSize;
    }

    // One 16-pixel row per child, no drawing.
    public Dimension render(Graphics2D graphics) {
        if (children.isEmpty()) {
            return null;
        }
        return new Dimension(preferredSize.width + border.width, Math.max(preferredSize.height, 16 * children.size()) + border.height);
    }
}
