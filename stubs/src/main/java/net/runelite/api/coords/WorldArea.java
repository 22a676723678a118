// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import standin.World;

public final class WorldArea {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(WorldPoint southWest, int width, int height) {
        this.x = southWest.getWorldX();
        this.y = southWest.getWorldY();
        this.plane = southWest.getPlane();
        this.width = width;
        this.height = height;
    }

    public WorldArea(WorldPoint a, WorldPoint b) {
        this(new WorldPoint(Math.min(a.getWorldX(), b.getWorldX()), Math.min(a.getWorldY(), b.getWorldY()), a.getPlane()),
                Math.abs(a.getWorldX() - b.getWorldX()) + 1, Math.abs(a.getWorldY() - b.getWorldY()) + 1);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlane() {
        return plane;
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> list = new ArrayList<>(width * height);
        for (int dx = 0; dx < width; dx++) {
            for (int dy = 0; dy < height; dy++) {
                list.add(new WorldPoint(x + dx, y + dy, plane));
            }
        }
        return list;
    }

    public boolean contains(WorldPoint p) {
        return p != null && p.getPlane() == plane && p.getWorldX() >= x && p.getWorldX() < x + width
                && p.getWorldY() >= y && p.getWorldY() < y + height;
    }

    public boolean contains(Locatable l) {
        return l != null && contains(l.getWorldLocation());
    }

    // Tile distance to the nearest tile of the area; 0 inside, Integer.MAX_VALUE across planes.
    public int distanceTo(WorldPoint p) {
        if (p == null || p.getPlane() != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(gap(p.getWorldX(), p.getWorldX(), x, x + width - 1), gap(p.getWorldY(), p.getWorldY(), y, y + height - 1));
    }

    public int distanceTo(Locatable l) {
        if (l == null) {
            return Integer.MAX_VALUE;
        }
        WorldArea other = l instanceof Actor ? ((Actor) l).getWorldArea()
                : l instanceof TileObject ? ((TileObject) l).getWorldArea() : null;
        if (other == null) {
            return distanceTo(l.getWorldLocation());
        }
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(gap(other.x, other.x + other.width - 1, x, x + width - 1),
                gap(other.y, other.y + other.height - 1, y, y + height - 1));
    }

    private static int gap(int aMin, int aMax, int bMin, int bMax) {
        return Math.max(0, Math.max(bMin - aMax, aMin - bMax));
    }

    // Walkable tiles sharing an edge (not a corner) with the area.
    public List<WorldPoint> getMeleeTiles(Client client) {
        List<WorldPoint> list = new ArrayList<>();
        for (int dx = 0; dx < width; dx++) {
            list.add(new WorldPoint(x + dx, y - 1, plane));
            list.add(new WorldPoint(x + dx, y + height, plane));
        }
        for (int dy = 0; dy < height; dy++) {
            list.add(new WorldPoint(x - 1, y + dy, plane));
            list.add(new WorldPoint(x + width, y + dy, plane));
        }
        list.removeIf(p -> !World.isWalkable(p));
        return list;
    }

    // True when the point is outside the area and shares an edge with it.
    public boolean isInMeleeDistance(WorldPoint p) {
        if (p == null || p.getPlane() != plane || contains(p)) {
            return false;
        }
        int px = p.getWorldX();
        int py = p.getWorldY();
        boolean inX = px >= x && px < x + width;
        boolean inY = py >= y && py < y + height;
        return (inX && (py == y - 1 || py == y + height)) || (inY && (px == x - 1 || px == x + width));
    }

    public WorldPoint getCenter() {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }

    public WorldPoint getRandom() {
        return new WorldPoint(x + World.random.nextInt(width), y + World.random.nextInt(height), plane);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WorldArea)) {
            return false;
        }
        WorldArea a = (WorldArea) o;
        return a.x == x && a.y == y && a.width == width && a.height == height && a.plane == plane;
    }

    @Override
    public int hashCode() {
        return (((x * 31 + y) * 31 + width) * 31 + height) * 31 + plane;
    }

    @Override
    public String toString() {
        return "WorldArea(" + x + "," + y + "," + plane + " " + width + "x" + height + ")";
    }
}
