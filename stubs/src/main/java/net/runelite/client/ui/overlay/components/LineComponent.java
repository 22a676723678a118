// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

// Left text at the left edge, right text at the right edge; a null text paints as "".
public final class LineComponent implements LayoutableRenderableEntity {
    private final String left;
    private final String right;
    private Dimension preferredSize = new Dimension();

    private LineComponent(String left, String right) {
        this.left = left == null ? "" : left;
        this.right = right == null ? "" : right;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void setPreferredSize(Dimension size) {
        preferredSize = size;
    }

    /**
     * Always paints one line, with no wrapping of text wider than the given width, unlike
     * RuneLite's line, which wraps long text onto further rows.
     */
    @Override
    public Dimension render(Graphics2D graphics) {
        FontMetrics metrics = graphics.getFontMetrics();
        graphics.setColor(Color.WHITE);
        graphics.drawString(left, 0, metrics.getAscent());
        graphics.drawString(right, preferredSize.width - metrics.stringWidth(right), metrics.getAscent());
        return new Dimension(preferredSize.width, metrics.getHeight());
    }

    public static final class Builder {
        private String left;
        private String right;

        public Builder left(String left) {
            this.left = left;
            return this;
        }

        public Builder right(String right) {
            this.right = right;
            return this;
        }

        public LineComponent build() {
            return new LineComponent(left, right);
        }
    }
}
