// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import standin.World;

public final class Projectiles {
    private Projectiles() {
    }

    public static List<Projectile> getAll(int... ids) {
        return World.projectiles.stream().filter(p -> Arrays.stream(ids).anyMatch(id -> id == p.getId()))
                .collect(Collectors.toList());
    }

    // Nearest by the tile the projectile is aimed at.
    public static Projectile getNearest(Predicate<Projectile> filter) {
        WorldPoint me = World.location();
        if (me == null) {
            return null;
        }
        return World.projectiles.stream().filter(filter).min(Comparator.comparingInt(p -> {
            WorldPoint t = WorldPoint.fromLocal(null, p.getTarget());
            return t == null ? Integer.MAX_VALUE : me.distanceTo(t);
        })).orElse(null);
    }
}
