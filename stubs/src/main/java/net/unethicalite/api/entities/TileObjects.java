// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import standin.World;

public final class TileObjects {
    private TileObjects() {
    }

    public static List<TileObject> getAll(int... ids) {
        return World.objects.stream().filter(byId(ids)).collect(Collectors.toList());
    }

    public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter) {
        return World.nearest(World.objects, to, filter);
    }

    public static TileObject getNearest(WorldPoint to, int... ids) {
        return getNearest(to, byId(ids));
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        return getNearest(World.location(), filter);
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(byId(ids));
    }

    public static TileObject getNearest(String... names) {
        return getNearest(o -> o.getName() != null && Arrays.asList(names).contains(o.getName()));
    }

    private static Predicate<TileObject> byId(int... ids) {
        return o -> Arrays.stream(ids).anyMatch(id -> id == o.getId());
    }
}
