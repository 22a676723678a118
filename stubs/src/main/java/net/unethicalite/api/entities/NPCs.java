// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import standin.World;

public final class NPCs {
    private NPCs() {
    }

    public static List<NPC> getAll(Predicate<NPC> filter) {
        return World.npcs.stream().filter(filter).collect(Collectors.toList());
    }

    public static NPC getNearest(WorldPoint to, Predicate<NPC> filter) {
        return World.nearest(World.npcs, to, filter);
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        return getNearest(World.location(), filter);
    }

    public static NPC getNearest(String... names) {
        return getNearest(n -> n.getName() != null && Arrays.asList(names).contains(n.getName()));
    }

    public static NPC getNearest(int... ids) {
        return getNearest(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
    }
}
