// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api.coords;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import standin.World;

public final class WorldPoint {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    /**
     * The client argument is ignored in this stub: the base coordinates come from World.sceneBaseX
     * and World.sceneBaseY and the plane from World, where RuneLite reads all three from the
     * client's scene.
     */
    public static WorldPoint fromLocal(Client client, LocalPoint local) {
        if (local == null) {
            return null;
        }
        return new WorldPoint(World.sceneBaseX + local.getSceneX(), World.sceneBaseY + local.getSceneY(), World.plane());
    }

    public int getWorldX() {
        return x;
    }

    public int getWorldY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    public WorldPoint dx(int d) {
        return new WorldPoint(x + d, y, plane);
    }

    public WorldPoint dy(int d) {
        return new WorldPoint(x, y + d, plane);
    }

    public WorldPoint dz(int d) {
        return new WorldPoint(x, y, plane + d);
    }

    // Square area of side 2 * radius + 1 centred on this point.
    public WorldArea createWorldArea(int radius) {
        return new WorldArea(new WorldPoint(x - radius, y - radius, plane), 2 * radius + 1, 2 * radius + 1);
    }

    public WorldArea toWorldArea() {
        return new WorldArea(this, 1, 1);
    }

    // Chebyshev (tile) distance; Integer.MAX_VALUE across planes.
    public int distanceTo(WorldPoint other) {
        if (other == null || other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public int distanceTo(Locatable other) {
        return other == null ? Integer.MAX_VALUE : distanceTo(other.getWorldLocation());
    }

    public double distanceTo2DHypotenuse(WorldPoint other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    public double distanceToHypotenuse(WorldPoint other) {
        return other.plane != plane ? Integer.MAX_VALUE : Math.hypot(other.x - x, other.y - y);
    }

    // Steps of the shortest walkable path, Integer.MAX_VALUE if none.
    public int distanceToPath(Client client, WorldPoint other) {
        if (equals(other)) {
            return 0;
        }
        List<WorldPoint> path = World.path(this, other);
        return path.isEmpty() ? Integer.MAX_VALUE : path.size();
    }

    // Tiles walked from here (exclusive) to the target (inclusive); empty if unreachable.
    public List<WorldPoint> pathTo(Client client, WorldPoint other) {
        return World.path(this, other);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WorldPoint)) {
            return false;
        }
        WorldPoint p = (WorldPoint) o;
        return p.x == x && p.y == y && p.plane == plane;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + plane;
    }

    /**
     * Gives "x,y,plane", unlike RuneLite, whose generated form names each field.
     */
    @Override
    public String toString() {
        return x + "," + y + "," + plane;
    }
}
