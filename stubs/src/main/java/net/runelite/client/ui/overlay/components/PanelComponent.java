// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

// Paints the children top to bottom inside the border (left, top, right, bottom insets), each as
// wide as the panel less the insets. A child that throws ends the paint.
public class PanelComponent implements LayoutableRenderableEntity {
    private static final int GAP = 1;

    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    /**
     * Starts with no border in this stub, where RuneLite's panel starts with a small border on
     * every side.
     */
    private Rectangle border = new Rectangle();
    private Dimension preferredSize = new Dimension(129, 0);

    public List<LayoutableRenderableEntity> getChildren() {
        return children;
    }

    public void setBorder(Rectangle border) {
        this.border = border;
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        this.preferredSize = preferredSize;
    }

    /**
     * No background is painted here, unlike RuneLite, whose panel fills its background before the
     * children.
     */
    @Override
    public Dimension render(Graphics2D graphics) {
        if (children.isEmpty()) {
            return null;
        }
        int width = preferredSize.width - border.x - border.width;
        int y = border.y;
        for (LayoutableRenderableEntity child : children) {
            child.setPreferredSize(new Dimension(width, 0));
            graphics.translate(border.x, y);
            Dimension size = child.render(graphics);
            graphics.translate(-border.x, -y);
            y += size.height + GAP;
        }
        return new Dimension(preferredSize.width, Math.max(y - GAP + border.height, preferredSize.height));
    }
}
