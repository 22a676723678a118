// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.entities;

import java.util.function.Predicate;
import net.runelite.api.TileItem;
import standin.World;

public final class TileItems {
    private TileItems() {
    }

    public static TileItem getNearest(Predicate<TileItem> filter) {
        return World.nearest(World.groundItems, World.location(), filter);
    }
}
