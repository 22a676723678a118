// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import standin.World;

// A tile is walkable when it is in the scene around the player and World.blocked does not hold it.
public final class Reachable {
    private Reachable() {
    }

    public static boolean isWalkable(WorldPoint point) {
        return World.isWalkable(point);
    }

    // Its own tile or a tile next to it (sharing an edge) is walkable.
    public static boolean isInteractable(Locatable target) {
        if (target == null || target.getWorldLocation() == null) {
            return false;
        }
        WorldPoint p = target.getWorldLocation();
        return isWalkable(p) || isWalkable(p.dx(1)) || isWalkable(p.dx(-1)) || isWalkable(p.dy(1)) || isWalkable(p.dy(-1));
    }
}
